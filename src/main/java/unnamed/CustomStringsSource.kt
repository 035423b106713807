/*
 * Keeps the custom strings both in memory and in the cache as JSON. update() replaces the
 * in-memory map and writes a stored copy. The first getContent() that comes before any update
 * reads that copy back instead. storedTypes maps each domain string type to its stored type when
 * writing, and back when reading, where unmatched ids become UNKNOWN.
 */
package unnamed

import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.model.CustomContent
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.storage.model.CustomStrings

/**
 * The custom strings of the app's locale, as the content server gave them last: read from the [cacheProvider]
 * on first use, replaced by each new fetch.
 */
class CustomStringsSource(private val cacheProvider: CacheProvider) {

    /**
     * Volatile, so a map set by update() on one thread is seen by readers on other threads; null
     * means nothing has been loaded yet.
     */
    @Volatile
    private var strings: Map<String, CustomContent>? = null

    fun getContent(key: String?): CustomContent? = key?.let { currentStrings()[it] }

    /** Puts the strings fetched for [locale] in force and saves them. */
    fun update(locale: String, contents: Map<String, CustomContent>) {
        strings = contents
        val stored = CustomStrings(locale, contents.mapValues { (_, content) ->
            CustomStrings.CustomContent(storedTypes.getValue(content.type).id, content.value)
        })
        cacheProvider.saveCustomContent(Json.getDefaultJson().encodeToString(CustomStrings.serializer(), stored))
    }

    /**
     * The empty map from a missing or undecodable cache is kept too, so the cache is not read
     * again on every lookup.
     */
    private fun currentStrings(): Map<String, CustomContent> =
        strings ?: readCachedStrings().also { strings = it }

    private fun readCachedStrings(): Map<String, CustomContent> {
        val cached = cacheProvider.customStrings ?: return emptyMap()
        return try {
            Json.getDefaultJson().decodeFromString(CustomStrings.serializer(), cached).strings.mapValues { (_, content) ->
                val type = storedTypes.entries.firstOrNull { it.value.id == content.typeId }?.key
                CustomContent(type ?: CustomContent.StringType.UNKNOWN, content.value)
            }
        } catch (e: IllegalArgumentException) {
            DebugLog.log(e)
            emptyMap()
        }
    }

    private companion object {
        val storedTypes = mapOf(
            CustomContent.StringType.TEXT to CustomStrings.CustomContent.StringType.Text,
            CustomContent.StringType.URL to CustomStrings.CustomContent.StringType.URL,
            CustomContent.StringType.HTMLTEXT to CustomStrings.CustomContent.StringType.HTMLText,
            CustomContent.StringType.UNKNOWN to CustomStrings.CustomContent.StringType.Unknown,
        )
    }
}
