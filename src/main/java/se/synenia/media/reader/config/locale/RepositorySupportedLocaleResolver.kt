package se.synenia.media.reader.config.locale

import androidx.core.os.LocaleListCompat
import unnamed.LocalesResolver

/**
 * Resolves the most sensible locale for a publication from the list of supported locale-strings and
 * the system locales for the device.
 */
class RepositorySupportedLocaleResolver(private val systemLocalesProvider: () -> LocaleListCompat) : LocalesResolver {

    private fun LocaleListCompat.toLanguageStringsArray(): Array<String> {
        // A null entry becomes the text "null" through the string template.
        return (0 until size()).map { index -> ("${get(index)?.toLanguageTag()}") }.toTypedArray()
    }

    /**
     * @return The closest match between what the system-locales support and what is actually
     * available for this repository.
     */
    override fun findMatchingLocaleAgainstSystemLocales(supportedLocales: List<String>): String {
        val localeList = supportedLocales.toLocaleList()
        val matchingLocale = systemLocalesProvider().getFirstMatch(localeList.toLanguageStringsArray())
        // Locale.toString gives underscores, e.g. "sv_SE", so only underscore entries in
        // supportedLocales match. Otherwise the first supported entry wins; "en_US" only when the
        // list is empty and nothing matched.
        return matchingLocale?.toString()
            ?.takeIf(supportedLocales::contains)
            ?: supportedLocales.firstOrNull()
            ?: matchingLocale?.toString()
            ?: "en_US"
    }

}
