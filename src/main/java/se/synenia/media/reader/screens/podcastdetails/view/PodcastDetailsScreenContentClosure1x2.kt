/*
 * Builds the scrollable body of the podcast details screen as a composable that receives the outer
 * content padding. It lays out a gradient-backed LazyColumn holding a header item followed by the
 * episode entries, all driven by the same state and action callback. Scroll visibility events from
 * hideOnScroll become ScreenScrolled actions through scrollVisibilityChanged, so the surrounding
 * screen can react to them.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.view.ConnectedScrollVisibility
import se.synenia.media.reader.ui.view.hideOnScroll

internal class PodcastDetailsScreenContentClosure1x2(
    private val onAction: (PodcastDetailsAction) -> Unit,
    private val state: PodcastDetailsState,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(contentPadding: PaddingValues) {
        // Keying remember on onAction keeps one lambda instance across recompositions, so
        // hideOnScroll is not handed a new callback each time. A different onAction yields a new
        // lambda.
        val onScrollVisibilityChanged = remember(onAction) {
            { hideState: ConnectedScrollVisibility -> scrollVisibilityChanged(onAction, hideState) }
        }
        // The background comes before padding, so the gradient also covers the area under the
        // outer content padding while the list itself is inset by it. The inner contentPadding
        // adds space at the top and bottom room for the media player, and that space scrolls with
        // the items.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFFFFFFFF),
                            Color(0xFFEAEAEA)
                        )
                    )
                )
                .padding(contentPadding)
                .hideOnScroll(onHideShowEvent = onScrollVisibilityChanged),
            contentPadding = PaddingValues(
                top = Dimensions.Padding.xlarge,
                bottom = Dimensions.MediaPlayer.supportScrollPadding
            ),
        ) {
            // Header
            item {
                // As the first list item, the header scrolls away together with the episodes
                // instead of staying fixed.
                Header(
                    modifier = Modifier.fillMaxWidth(),
                    state = state,
                    onAction = onAction,
                )
            }

            // Episode items
            episodeItems(state, onAction)
        }
    }
}

/**
 * Hide maps to ScreenScrolled(true) and Show to ScreenScrolled(false), so the flag reads true when
 * hideOnScroll asks to hide.
 */
private fun scrollVisibilityChanged(
    onAction: (PodcastDetailsAction) -> Unit,
    hideState: ConnectedScrollVisibility,
) {
    when (hideState) {
        ConnectedScrollVisibility.Hide -> onAction(PodcastDetailsAction.ScreenScrolled(true))
        ConnectedScrollVisibility.Show -> onAction(PodcastDetailsAction.ScreenScrolled(false))
    }
}
