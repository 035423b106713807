package se.synenia.prenly.domain.serialization

import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartEmpty
import se.synenia.prenly.domain.model.startpage.banner.BannerTarget
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty

import unnamed.DefaultJsonFormat
import unnamed.JsonFormat2
import unnamed.JsonFormatBase
import unnamed.JsonFormatBuilder
import unnamed.MiscUtils
import unnamed.SerializerRegistry
import unnamed.SerializerRegistryBuilder
import unnamed.TypeDeserializer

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
private fun buildSerializersModule(): SerializerRegistry = SerializerRegistryBuilder().apply {
    registerDefaultDeserializer(
        BannerTarget::class,
        ::createBannerTargetSerializer,
    )
    registerDefaultDeserializer(
        StartPagePart::class,
        ::createStartPagePartSerializer,
    )
}.build()

@Suppress("NewApi")
private fun buildDomainDefaultJson(): JsonFormat2 = MiscUtils.buildJsonConfig(JsonFormatBase.of(JsonFormat2.DEFAULT)) {
    configureDefaultJson(it)
}

private fun createStartPagePartSerializer(value: String): TypeDeserializer? {
    return StartPagePartEmpty.serializer()
}

private fun configureDefaultJson(builder: JsonFormatBuilder) {
    builder.serializersModule = serializersModule
}

private fun createBannerTargetSerializer(value: String): TypeDeserializer? {
    return BannerTargetEmpty.serializer()
}
