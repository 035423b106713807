package se.synenia.prenly.domain.serialization

import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartEmpty
import se.synenia.prenly.domain.model.startpage.banner.BannerTarget
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json.Default as DefaultJsonFormat
import kotlinx.serialization.json.Json as JsonFormat2
import kotlinx.serialization.json.JsonBuilder as JsonFormatBuilder
import kotlinx.serialization.modules.SerializersModule as SerializerRegistry

val serializersModule: SerializerRegistry by lazy(
    ::buildSerializersModule
)

private val domainDefaultJson: JsonFormat2 by lazy(
    ::buildDomainDefaultJson
)

fun DefaultJsonFormat.getDefaultJson(): JsonFormat2 = domainDefaultJson

/**
 * Serializers module with fallback deserializers for the domain's polymorphic types.
 */
private fun buildSerializersModule(): SerializerRegistry = SerializerRegistry {
    polymorphicDefaultDeserializer(
        BannerTarget::class,
        ::createBannerTargetSerializer,
    )
    polymorphicDefaultDeserializer(
        StartPagePart::class,
        ::createStartPagePartSerializer,
    )
}

@Suppress("NewApi")
private fun buildDomainDefaultJson(): JsonFormat2 = JsonFormat2(JsonFormat2.Default) {
    configureDefaultJson(this)
}

private fun createStartPagePartSerializer(value: String?): DeserializationStrategy<StartPagePart>? {
    return StartPagePartEmpty.serializer()
}

private fun configureDefaultJson(builder: JsonFormatBuilder) {
    builder.serializersModule = serializersModule
}

private fun createBannerTargetSerializer(value: String?): DeserializationStrategy<BannerTarget>? {
    return BannerTargetEmpty.serializer()
}
