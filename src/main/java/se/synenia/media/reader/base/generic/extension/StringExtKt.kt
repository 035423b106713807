@file:JvmName("StringExtKt")

package se.synenia.media.reader.base.generic.extension

/** Null for an empty string. */
fun String?.nullIfEmpty(): String? = this?.ifEmpty { null }

/** This string with [suffix] at its end, added unless it is there. */
fun String.ensureEndsWith(suffix: Char): String = if (endsWith(suffix)) this else this + suffix
