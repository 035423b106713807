/*
 * Converts underscore-style locale strings such as en_US into hyphenated language tags and joins
 * them into the comma-separated form that LocaleListCompat.forLanguageTags expects.
 */
@file:JvmName("RepositorySupportedLocaleResolverKt")

package se.synenia.media.reader.config.locale

import androidx.core.os.LocaleListCompat

fun String.toLanguageTag() = replace("_", "-")

private fun List<String>.toAggregatedLanguageTags(): String {
    return buildString {
        // Commas go only between entries, so [en_US, sv] becomes "en-US,sv".
        this@toAggregatedLanguageTags.forEachIndexed { i, locale ->
            if (i > 0) {
                append(",")
            }
            append(locale.toLanguageTag())
        }
    }
}

fun List<String>.toLocaleList(): LocaleListCompat {
    return LocaleListCompat.forLanguageTags(toAggregatedLanguageTags())
}
