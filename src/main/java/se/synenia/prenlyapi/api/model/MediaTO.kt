/*
 * Jackson data class for a media item's URL and thumbnail URL, each paired with a fingerprint,
 * plus a checksum; every field is nullable.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored on read, and null or empty strings are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class MediaTO(
    @JsonProperty("checksum")
    val checksum: String?,

    @JsonProperty("thumbnail_url")
    val thumbnailUrl: String?,

    @JsonProperty("thumbnail_url_fingerprint")
    val thumbnailUrlFingerprint: String?,

    @JsonProperty("url")
    val url: String?,

    @JsonProperty("url_fingerprint")
    val urlFingerprint: String?
)
