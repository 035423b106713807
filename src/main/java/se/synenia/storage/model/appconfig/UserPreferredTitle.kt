/*
 * Holds how titles are shown, read from display_type and show_title_name. DisplayType goes through
 * a custom serializer that writes each constant's lowercase id instead of its enum name and maps
 * ids back when reading.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable
data class UserPreferredTitle (
    @SerialName("display_type")
    val displayType: DisplayType,
    @SerialName("show_title_name")
    val showTitleName: Boolean
) {

    @Serializable(DisplayType.Serializer::class)
    enum class DisplayType(val id: String) {
        List("list"),
        Grid("grid");

        internal object Serializer : KSerializer<DisplayType> {
            /**
             * Declared as a primitive string, so formats treat the enum as a plain string.
             */
            override val descriptor: SerialDescriptor
                get() = PrimitiveSerialDescriptor(Serializer::class.java.name, PrimitiveKind.STRING)

            // Unknown ids fall back to List.
            override fun deserialize(decoder: Decoder): DisplayType {
                val id = decoder.decodeString()
                // Matching is exact and case-sensitive, so "Grid" also yields List.
                return entries.find { it.id == id } ?: List
            }

            override fun serialize(encoder: Encoder, value: DisplayType) {
                // Grid is written as "grid", which deserialize maps back to Grid.
                encoder.encodeString(value.id)
            }

        }
    }
}
