/*
 * Carries optional start-page background, primary and secondary colors as strings, mapped from
 * snake_case JSON keys; any missing key decodes to null.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class StartPageColorParams(
    @SerialName(value = "background_color") val backgroundColor: String? = null,
    @SerialName(value = "primary_color") val primaryColor: String? = null,
    @SerialName(value = "secondary_color") val secondaryColor: String? = null
)
