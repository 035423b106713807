/*
 * Looks up custom strings and URLs by key in the injected CustomStringsSource and falls back to
 * caller defaults. An IOException during a lookup is printed and treated the same as a missing
 * entry.
 */
package se.synenia.media.reader.utils

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.synenia.prenly.domain.model.CustomContent
import unnamed.CustomStringsSource
import java.io.IOException
import java.net.URL
import java.util.Locale

object CustomContentCollectionUtil : KoinComponent {

    private val customContentRepository: CustomStringsSource by inject()

    /**
     * The resource id is resolved through the context before the lookup, so this happens even when
     * a custom value exists.
     */
    fun getString(context: Context, key: String?, defaultValue: Int): String {
        val defaultString = context.getString(defaultValue)
        return getString(key, defaultString)
    }


    fun getUrl(key: String?, defaultValue: URL, locale: Locale): URL {
        // Falls back to defaultValue whenever getUrl(key) gives null: missing entry, non-URL type
        // or IOException.
        return getUrl(key) ?: defaultValue
    }

    fun getString(key: String?, defaultValue: String): String {
        val custom = getString(key)
        // An empty custom string counts as missing, so both "" and null return defaultValue.
        return if (custom!=null && custom.isNotEmpty()) {
            custom
        } else defaultValue
    }

    fun getUrl(key: String?): URL? {
        try {
            val customContent = customContentRepository.getContent(key)
            if (customContent == null) return null
            // Only entries typed URL are converted, so a URL-looking value of another type still
            // gives null.
            if (customContent.type != CustomContent.StringType.URL) return null
            // A malformed value makes the URL constructor throw MalformedURLException, an
            // IOException subclass, so it ends in the catch below and returns null.
            return URL(customContent.value)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    fun getString(key: String?): String? {
        try {
            return customContentRepository.getContent(key)?.value
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }
}
