/*
 * Jackson-mapped audio duration and file size of an article; both stay null when absent, and
 * unknown keys are ignored.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ArticleAudioInfoTO(
    @JsonProperty("duration")
    val duration: Int?,

    @JsonProperty("filesize")
    val fileSize: Int?
)
