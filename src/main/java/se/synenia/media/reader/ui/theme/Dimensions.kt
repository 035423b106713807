/*
 * Fixed dp and sp sizes for Compose layouts, grouped by the screen or element that uses them. Some
 * values are derived from others rather than stated, so changing a base value also moves the
 * values built from it.
 */
package se.synenia.media.reader.ui.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimensions {

    object Padding {
        val xsmall = 2.dp
        val small = 4.dp
        val medium = 8.dp
        val large = 16.dp
        val xlarge = 32.dp
    }

    object Spacing {
        val small = 4.dp
        val medium = 8.dp
        val large = 16.dp
        val xlarge = 32.dp
    }

    object Icon {
        val small = 16.dp
        val medium = 24.dp
        val large = 32.dp
        val xlarge = 42.dp
    }

    object PagerTopBar {
        val height = 48.dp
        val textSize = 16.sp
        /**
         * The icon is square and as tall as the 48 dp bar, so it fills the bar's full height.
         */
        val iconSize = height
    }

    object Podcast {
        val channelImageSize = 100.dp
    }

    object MediaPlayer {
        val supportScrollPadding = 146.dp
    }

    object List {
        val horizontalPadding = 16.dp
        val verticalPadding = 8.dp
        /**
         * PaddingValues takes start, top, end and bottom in that order, giving 16 dp at the sides
         * and 8 dp at the top and bottom.
         */
        val padding: PaddingValues = PaddingValues(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding,
        )
    }

    object PodcastDetailsScreen {
        val contentPadding = 24.dp
        val chanelImagePadding = contentPadding
        val episodeHorizontalPadding = 16.dp
        val episodeVerticalPadding = 8.dp
        /**
         * This padding is 16 dp at the sides, 8 dp at the bottom and 24 dp at the top. The top
         * value comes from contentPadding through chanelImagePadding.
         */
        val episodeHeaderPadding: PaddingValues = PaddingValues(
            episodeHorizontalPadding,
            chanelImagePadding,
            episodeHorizontalPadding,
            episodeVerticalPadding,
        )
    }
}
