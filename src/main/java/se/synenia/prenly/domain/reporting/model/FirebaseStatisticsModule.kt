/*
 * Identifies a statistics module by type, carrying only an optional set of event names.
 */
package se.synenia.prenly.domain.reporting.model

data class FirebaseStatisticsModule(
    override val eventsToTrack: Set<String>?
) : StatisticsModule
