/*
 * Pairs a string value with a tag saying whether it is a URL, plain text or HTML.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class CustomStringTO(
    @JsonProperty("string_type") val type: StringType,
    @JsonProperty("string_value") val value: String
) {
    /**
     * Each constant binds to its lowercase JSON name, such as "html_text" for HTML_TEXT.
     */
    enum class StringType {
        @JsonProperty("url")
        URL,
        @JsonProperty("text")
        TEXT,
        @JsonProperty("html_text")
        HTML_TEXT,
    }
}
