/*
 * Formats a Joda date as day and short month, adding the year only when the date is more than 365
 * days from today in either direction.
 */
package se.synenia.media.reader.utils

import org.joda.time.Days
import org.joda.time.LocalDate
import kotlin.math.abs

fun LocalDate.formatDate(): String {
    val dateFormat =
        if (abs(Days.daysBetween(LocalDate.now(), this).days) > 365)
            "dd MMM yyyy"
        else
            "dd MMM"
    return toString(dateFormat)
}
