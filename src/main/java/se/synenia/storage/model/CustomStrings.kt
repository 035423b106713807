/*
 * kotlinx.serialization holds one locale's custom strings, keyed by string name, each with an
 * optional type id and value.
 */
package se.synenia.storage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CustomStrings(
    @SerialName("locale") val locale: String,
    @SerialName("strings") val strings: Map<String, CustomContent>,
) {
    @Serializable
    data class CustomContent(
        @SerialName("string_type") val typeId: String? = null,
        @SerialName("string_value") val value: String? = null,
    ) {
        /**
         * Each id matches a possible string_type value, for example "html_text" for HTMLText.
         */
        enum class StringType(val id: String) {
            Text("text"),
            URL("url"),
            HTMLText("html_text"),
            Unknown("unknown")
        }
    }
}
