@file:JvmName("JsonKt")

package se.synenia.media.reader.utils.serialization

import se.synenia.prenly.domain.serialization.serializersModule as domainSerializers
import kotlinx.serialization.json.Json as JsonFormat
import kotlinx.serialization.json.Json.Default as JsonFormatDefaults
import kotlinx.serialization.modules.plus

// Base format extended with the reader's serializers followed by the domain serializers.
private val readerDefaultJson: JsonFormat by lazy {
    JsonFormat(JsonFormat.Default) {
        val readerSerializers = JsonFormat.Default.serializersModule
        serializersModule = readerSerializers + domainSerializers
    }
}

fun JsonFormatDefaults.getDefaultJson(): JsonFormat = readerDefaultJson
