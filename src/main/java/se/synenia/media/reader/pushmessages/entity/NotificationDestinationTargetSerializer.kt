/*
 * Decodes a NotificationDestinationTarget from JSON by checking which keys the object contains,
 * since the payload carries no type discriminator.
 */
package se.synenia.media.reader.pushmessages.entity

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Picks the concrete target serializer from the keys present in the JSON object.
 */
internal object NotificationDestinationTargetSerializer : JsonContentPolymorphicSerializer<NotificationDestinationTarget>(
    NotificationDestinationTarget::class,
) {
    /**
     * An element that is not a JSON object fails at jsonObject before any key is checked.
     */
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<NotificationDestinationTarget> {
        // Order matters: an object with both deeplink_url and custom_tab decodes as Deeplink, and
        // one with neither throws SerializationException.
        val deserializationStrategy = when {
            element.jsonObject.containsKey("deeplink_url") -> NotificationDestinationTarget.Deeplink.serializer()
            element.jsonObject.containsKey("custom_tab") -> NotificationDestinationTarget.CustomTab.serializer()
            else -> throw SerializationException("Can't determine a serializer for the JSON")
        }
        return deserializationStrategy
    }
}
