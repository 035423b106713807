@file:JvmName("TimeExtKt")

package se.synenia.media.reader.base.generic.extension

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build
import android.text.format.DateUtils
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** The milliseconds since this [System.nanoTime] value. */
fun Long.nanoDurationMillis(): Long = (System.nanoTime() - this) / 1_000_000

/**
 * The [seconds] of an audio item as a label ("1 hr, 5 min"), with [separator] before it, for a
 * line of labels; null when there is no duration to show.
 */
fun formatDuration(seconds: Int, context: Context, separator: String): String? {
    if (seconds <= 0) return null
    return separator + seconds.seconds.formatDuration(context)
}

/**
 * This duration as hours, minutes and (under a minute) seconds in the words of the context's
 * locale: wide ("1 hour, 5 minutes") or, with [shortFormat], short ("1 hr, 5 min").
 */
fun Duration.formatDuration(context: Context, shortFormat: Boolean = false): String {
    val totalSeconds = inWholeSeconds.coerceAtLeast(0)
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        return DateUtils.formatElapsedTime(totalSeconds)
    }
    val locale: Locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
    val width = if (shortFormat) MeasureFormat.FormatWidth.SHORT else MeasureFormat.FormatWidth.WIDE
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val measures = ArrayList<Measure>()
    if (hours > 0) measures.add(Measure(hours, MeasureUnit.HOUR))
    if (minutes > 0) measures.add(Measure(minutes, MeasureUnit.MINUTE))
    if (measures.isEmpty()) measures.add(Measure(totalSeconds, MeasureUnit.SECOND))
    return MeasureFormat.getInstance(locale, width).formatMeasures(*measures.toTypedArray())
}

/** A player position or remainder in seconds as "MM:SS" ("H:MM:SS" from an hour). */
fun formatSecondsShort(seconds: Int): String = DateUtils.formatElapsedTime(seconds.coerceAtLeast(0).toLong())

/** A player position or remainder in milliseconds as "MM:SS" ("H:MM:SS" from an hour). */
fun formatMillisShort(millis: Long): String = DateUtils.formatElapsedTime(millis.coerceAtLeast(0) / 1000)
