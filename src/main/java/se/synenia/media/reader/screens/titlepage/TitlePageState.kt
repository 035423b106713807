/*
 * Title page screen state is either an error that holds the no-internet cause and a text color, or
 * loaded data with preview items, header settings, paging flags and top bar colors.
 */
package se.synenia.media.reader.screens.titlepage

import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem

sealed interface TitlePageState {
    data class TitlePageError(
        val cause: NoInternetCause,
        val textColor: Int
    ) : TitlePageState

    /**
     * Every field has a default, so TitlePageData() gives no items, a hidden empty header and both
     * paging flags false.
     */
    data class TitlePageData(
        val items: List<PublicationPreviewAdapterItem> = emptyList(),
        val topHeader: String = "",
        val showTopBarHeader: Boolean = false,
        val isFinished: Boolean = false,
        val isOccupied: Boolean = false,
        val topBarBackgroundColor: ColorStringValueWithDefaultColorResource = "".topBarColorWithDefault(),
        val topBarTextColor: ColorStringValueWithDefaultColorResource = "".topBarTextColorWithDefault(),
    ) : TitlePageState
}
