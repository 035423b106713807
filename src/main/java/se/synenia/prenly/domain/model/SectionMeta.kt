/*
 * Holds a section's optional primary and secondary colors as strings, mapped from snake_case JSON
 * keys, and companion constants holding opaque RGB color ints.
 */
package se.synenia.prenly.domain.model

import android.graphics.Color
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class SectionMeta(
    @SerialName(value = "primary_color") var primaryColor: String? = null,
    @SerialName(value = "secondary_color") var secondaryColor: String? = null,
) : java.io.Serializable {

    companion object {
        /**
         * Color.rgb packs full alpha with these channels, so this is an opaque mid grey and the
         * next is opaque black.
         */
        val DEFAULT_PRIMARY_COLOR = Color.rgb(85, 85, 85)
        val DEFAULT_SECONDARY_COLOR = Color.rgb(0, 0, 0)
    }
}
