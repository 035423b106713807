@file:JvmName("JsonKt")

package se.synenia.media.reader.utils.serialization

import se.synenia.prenly.domain.serialization.serializersModule
import unnamed.BaseJsonFormats
import unnamed.CoreSerializers
import unnamed.JsonFormat
import unnamed.JsonFormatDefaults
import unnamed.JsonFormats
import unnamed.SerializerRegistryBuilder

// Base format extended with the reader's serializers followed by the domain serializers.
private val readerDefaultJson: JsonFormat by lazy {
    JsonFormats.create(BaseJsonFormats.base(JsonFormat.Default)) { json ->
        val readerSerializers = CoreSerializers.registry.value
        val builder = SerializerRegistryBuilder()
        readerSerializers.registerInto(builder)
        serializersModule.registerInto(builder)
        json.serializers = builder.build()
    }
}

val JsonFormatDefaults.defaultJson: JsonFormat
    get() = readerDefaultJson
