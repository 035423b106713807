/*
 * Audio duration and file size read from JSON; both are non-null, and size is a Long.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AudioTO(
    @JsonProperty("duration")
    val duration: Int,

    @JsonProperty("filesize")
    val fileSize: Long
)
