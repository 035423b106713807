/*
 * Lays out tablet podcast details as a header pane on the left and a lazy episode list on the
 * right, drawn over a gradient and a background image. Both panes get equal width. Each scrolls on
 * its own: the header through its own scroll state, the list through the LazyColumn. Header and
 * episodeItems receive onAction, and the list also reports its hide/show scroll events as
 * ScreenScrolled actions.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import se.synenia.media.reader.R
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.view.ConnectedScrollVisibility
import se.synenia.media.reader.ui.view.hideOnScroll

/**
 * Tablet layout: podcast header on the left, scrollable episode list on the right.
 */
internal class PodcastDetailsScreenTabletContentClosure1x2(
    internal val onAction: (PodcastDetailsAction) -> Unit,
    internal val state: PodcastDetailsState,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(it: PaddingValues) {
        // Because background comes before padding(it), the gradient fills the whole area,
        // including the scaffold insets, while the children are laid out inside those insets.
        Box(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFFFFFFFF),
                            Color(0xFFEAEAEA),
                        ),
                    ),
                )
                .fillMaxSize()
                .padding(it),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The image is drawn first, so the Row paints over it. FillHeight scales it to the box
            // height, and it is anchored to the right edge.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterEnd),
                painter = painterResource(R.drawable.podcast_background),
                contentDescription = null,
                contentScale = ContentScale.FillHeight,
            )

            Row(
                Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This pane and the list both use weight(1f), so the width is split evenly.
                // verticalScroll keeps a tall header reachable without moving the list.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(vertical = Dimensions.Padding.xlarge),
                ) {
                    Header(
                        Modifier.fillMaxWidth(),
                        state,
                        300.dp,
                        onAction,
                    )
                }

                // Keying remember on onAction keeps the same callback across recompositions, and
                // it is rebuilt only when onAction changes. Hide maps to ScreenScrolled(true) and
                // Show maps to ScreenScrolled(false).
                val onScrollVisibilityChanged = remember(onAction) {
                    { hideState: ConnectedScrollVisibility ->
                        when (hideState) {
                            ConnectedScrollVisibility.Hide ->
                                onAction.invoke(PodcastDetailsAction.ScreenScrolled(true))
                            ConnectedScrollVisibility.Show ->
                                onAction.invoke(PodcastDetailsAction.ScreenScrolled(false))
                        }
                    }
                }

                // The bottom content padding lets the last episode scroll that far above the
                // pane's bottom edge.
                LazyColumn(
                    Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .hideOnScroll(onHideShowEvent = onScrollVisibilityChanged),
                    contentPadding = PaddingValues(
                        top = Dimensions.Padding.large,
                        bottom = Dimensions.MediaPlayer.supportScrollPadding,
                    ),
                ) {
                    // The episode entries are added from the same state and onAction that the
                    // header uses.
                    episodeItems(
                        state,
                        onAction,
                    )
                }
            }
        }
    }
}
