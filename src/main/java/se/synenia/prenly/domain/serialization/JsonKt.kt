/*
 * Builds a shared Json instance that decodes polymorphic BannerTarget and StartPagePart values
 * even when their type discriminator is unmatched, by falling back to the empty placeholder types.
 * The module and the Json are both created lazily on first access and then reused.
 */
package se.synenia.prenly.domain.serialization

import se.synenia.prenly.domain.model.startpage.StartPagePart
import se.synenia.prenly.domain.model.startpage.StartPagePartEmpty
import se.synenia.prenly.domain.model.startpage.banner.BannerTarget
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule

val serializersModule: SerializersModule by lazy(
    ::buildSerializersModule
)

private val domainDefaultJson: Json by lazy(
    ::buildDomainDefaultJson
)

/**
 * Because Json.Default is the companion of Json, callers can write Json.getDefaultJson() and
 * always get the same lazily built instance.
 */
fun Json.Default.getDefaultJson(): Json = domainDefaultJson

/**
 * Serializers module with fallback deserializers for the domain's polymorphic types.
 */
private fun buildSerializersModule(): SerializersModule = SerializersModule {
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
private fun buildDomainDefaultJson(): Json = Json(Json.Default) {
    // Json(Json.Default) copies the default configuration first, so the serializers module is the
    // only setting that differs.
    configureDefaultJson(this)
}

/**
 * The discriminator value, which is null when absent, is ignored, so every unmatched subtype
 * decodes as StartPagePartEmpty.
 */
private fun createStartPagePartSerializer(value: String?): DeserializationStrategy<StartPagePart>? {
    return StartPagePartEmpty.serializer()
}

private fun configureDefaultJson(builder: JsonBuilder) {
    builder.serializersModule = serializersModule
}

private fun createBannerTargetSerializer(value: String?): DeserializationStrategy<BannerTarget>? {
    return BannerTargetEmpty.serializer()
}
