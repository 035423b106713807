/*
 * Turns Joda LocalDate values into display strings for archive filters, carousels and short dates.
 * Each date is first converted to java.time and formatted there. The locale defaults to the device
 * default, and @JvmOverloads lets Java callers omit it.
 */
@file:JvmName("DateUtils")

package se.synenia.media.reader.utils

import android.text.format.DateFormat
import java.time.Year
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatter.ISO_LOCAL_DATE
import java.time.format.FormatStyle
import java.util.Locale
import org.joda.time.LocalDate

@JvmOverloads
fun LocalDate.toArchiveFilterDateStamp(locale: Locale = Locale.getDefault()): String =
    if (locale.language == LANGUAGE_CODE_DANISH) {
        toPatternDateStamp(DATE_PATTERN_DANISH)
    } else {
        toIsoDateStamp()
    }

@JvmOverloads
fun LocalDate.toCarouselDateStamp(locale: Locale = Locale.getDefault()): String =
    toJava8().run {
        toPatternDateStamp(
            DateFormat.getBestDateTimePattern(
                locale,
                if (year == Year.now().value) {
                    "dMMMM"
                } else {
                    "dMMMMyyyy"
                },
            ),
            locale,
        )
    }

@JvmOverloads
fun LocalDate.toShortDateStamp(locale: Locale = Locale.getDefault()): String =
    DateTimeFormatter
        .ofLocalizedDate(FormatStyle.SHORT)
        .withLocale(locale)
        .format(toJava8())

fun LocalDate.toPatternDateStamp(pattern: String, locale: Locale = Locale.getDefault()): String =
    toJava8().toPatternDateStamp(pattern, locale)

fun LocalDate.toIsoDateStamp(): String = ISO_LOCAL_DATE.format(toJava8())

private fun java.time.LocalDate.toPatternDateStamp(pattern: String, locale: Locale): String =
    DateTimeFormatter.ofPattern(pattern).withLocale(locale).format(this)

/**
 * Joda monthOfYear is 1-based like java.time, so the fields are copied without offset.
 */
private fun LocalDate.toJava8(): java.time.LocalDate = java.time.LocalDate.of(year, monthOfYear, dayOfMonth)

private const val DATE_PATTERN_DANISH = "dd.MM.yyyy"

private const val LANGUAGE_CODE_DANISH = "da"
