@file:JvmName("TimeExtKt")

package se.synenia.media.reader.base.generic.extension

/** The milliseconds since this [System.nanoTime] value. */
fun Long.nanoDurationMillis(): Long = (System.nanoTime() - this) / 1_000_000
