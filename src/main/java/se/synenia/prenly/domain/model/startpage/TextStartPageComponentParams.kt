/*
 * Parameters of a text start page component, decoded from snake_case JSON keys. Every field is a
 * nullable string that defaults to null, so an empty JSON object decodes to an all-null instance.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TextStartPageComponentParams(
    @SerialName("header") val header: String? = null,
    @SerialName("body") val body: String? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("header_text_color") val textColorHeader: String? = null,
    @SerialName("body_text_color") val textColorBody: String? = null,
    @SerialName("separator_color") val separatorColor: String? = null,
)
