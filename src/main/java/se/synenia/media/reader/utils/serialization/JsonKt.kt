@file:JvmName("JsonKt")

package se.synenia.media.reader.utils.serialization

import se.synenia.prenly.domain.serialization.serializersModule as domainSerializers
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.plus

// Base format extended with the reader's serializers followed by the domain serializers.
private val readerDefaultJson: Json by lazy {
    // Copies every setting of Json.Default; only the serializers module is replaced.
    Json(Json.Default) {
        val readerSerializers = Json.Default.serializersModule
        serializersModule = readerSerializers + domainSerializers
    }
}

/**
 * Every call returns the same lazily built instance.
 */
fun Json.Default.getDefaultJson(): Json = readerDefaultJson
