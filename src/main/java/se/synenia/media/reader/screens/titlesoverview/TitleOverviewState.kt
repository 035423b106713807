/*
 * Holds the titles listed in the overview, together with an optional NoInternetCause error and the
 * top bar colors.
 */
package se.synenia.media.reader.screens.titlesoverview

import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.event.net.NoInternetCause

/**
 * Only titles must be given: error defaults to null, and both colors are built by config extension
 * calls on an empty string.
 */
data class TitleOverviewState(
    val titles: List<OverviewTitle>,
    val error: NoInternetCause? = null,
    val topBarBackgroundColor: ColorStringValueWithDefaultColorResource = "".topBarColorWithDefault(),
    val topBarTextColor: ColorStringValueWithDefaultColorResource = "".topBarTextColorWithDefault()
)
