/*
 * Internal StatisticsModuleTO whose only content is a nullable list of event names, which Jackson
 * reads from events_to_track.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

internal data class UnknownStatisticsModule @JsonCreator constructor(
    @JsonProperty("events_to_track") override val eventsToTrack: List<String>?
) : StatisticsModuleTO
