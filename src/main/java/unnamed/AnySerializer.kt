/*
 * Converts between JSON elements and plain Kotlin values, recursing through nested objects and
 * arrays. deserialize reads a JsonElement and fromJson walks it; serialize has toJson build one.
 * Because the decoder and encoder are cast to their Json variants, only a Json format can use this
 * serializer.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Any JSON value as plain Kotlin values: objects as maps, arrays as lists, numbers as Int, Long or
 * Double (the smallest that holds them), strings, booleans and null. For free-form data such as
 * template data and document schemas; JSON only.
 */
object AnySerializer : KSerializer<Any?> {
    /**
     * Borrows JsonElement's descriptor, since values pass through as JsonElement trees.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): Any? =
        fromJson((decoder as JsonDecoder).decodeJsonElement())

    override fun serialize(encoder: Encoder, value: Any?) =
        (encoder as JsonEncoder).encodeJsonElement(toJson(value))

    private fun fromJson(element: JsonElement): Any? = when (element) {
        is JsonNull -> null
        is JsonObject -> element.mapValues { fromJson(it.value) }
        is JsonArray -> element.map { fromJson(it) }
        is JsonPrimitive -> when {
            // Checked first, so a quoted "true" or "42" stays a String.
            element.isString -> element.content
            // Unquoted true or false becomes a Boolean. Any other value is a number: 42 becomes
            // Int, 5000000000 stays Long, and 1.5 fails longOrNull and becomes Double.
            element.booleanOrNull != null -> element.booleanOrNull
            else -> element.longOrNull?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
                ?: element.doubleOrNull
        }
    }

    /**
     * Maps become objects with their keys turned into strings by toString, and Iterables and
     * arrays become arrays. Anything that is not null, a number, a boolean or a container is
     * written as its toString string.
     */
    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
        is Iterable<*> -> JsonArray(value.map { toJson(it) })
        is Array<*> -> JsonArray(value.map { toJson(it) })
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}
