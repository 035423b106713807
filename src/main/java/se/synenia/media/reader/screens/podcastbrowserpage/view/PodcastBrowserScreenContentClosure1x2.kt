/*
 * Renders the podcast browser screen body as a composable function object that receives the
 * scaffold padding. A pull-to-refresh container shows its indicator from state.loading and sends a
 * Refresh action when pulled. Inside it, a lazy grid reports scroll visibility as ScreenScrolled
 * actions. buildGrid fills the grid with one cell per channel in state.podcastChannels, each drawn
 * with onAction so taps flow back to the same handler.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserAction
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserState
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.view.ConnectedScrollVisibility
import se.synenia.media.reader.ui.view.PullToRefresh
import se.synenia.media.reader.ui.view.hideOnScroll

/* Screen content: a pull-to-refresh wrapper around the grid of podcast channels. */
internal class PodcastBrowserScreenContentClosure1x2(
    private val state: PodcastBrowserState,
    private val onAction: (PodcastBrowserAction) -> Unit,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        PullToRefresh(
            Modifier.fillMaxSize(),
            state.loading,
            { onRefresh(onAction) },
        ) {
            // Adaptive(400.dp) fits as many columns as allow each to be at least 400dp wide, then
            // shares out the spare width; for example, 900dp gives two columns of 450dp.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(400.dp),
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .hideOnScroll { hideState -> onScrollVisibility(onAction, hideState) },
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = Dimensions.Padding.medium),
            ) {
                // The grid's own scope is passed in as the target for adding items.
                buildGrid(state, onAction, this)
            }
        }
    }

    companion object {
        fun onRefresh(onAction: (PodcastBrowserAction) -> Unit) {
            onAction.invoke(PodcastBrowserAction.Refresh)
        }

        /**
         * Slugs serve as lazy item keys, so each must be unique among the listed channels.
         */
        private fun slugOf(arg0: PodcastChannelItem): Any {
            return arg0.slug
        }

        fun onScrollVisibility(onAction: (PodcastBrowserAction) -> Unit, hideState: ConnectedScrollVisibility) {
            // Hide reports ScreenScrolled(true) and Show reports ScreenScrolled(false).
            return when (hideState) {
                ConnectedScrollVisibility.Hide -> onAction.invoke(PodcastBrowserAction.ScreenScrolled(true))
                ConnectedScrollVisibility.Show -> onAction.invoke(PodcastBrowserAction.ScreenScrolled(false))
            }
        }

        fun buildGrid(state: PodcastBrowserState, onAction: (PodcastBrowserAction) -> Unit, arg: LazyGridScope) {
            val podcastChannels = state.podcastChannels
            // Channels are keyed by their slug.
            val keyOf: (Any?) -> Any = { item -> slugOf(item as PodcastChannelItem) }
            val contentTypeOf = PodcastBrowserScreenContentInvokeLambdaInlinedItemsDefaultClosure1x2x2x4x1
            // Count, key and content type all index the same list snapshot, so item n gets the key
            // and type of channel n.
            arg.items(
                count = podcastChannels.size,
                key = PodcastBrowserScreenContentInvokeLambdaInlinedItemsDefaultClosure1x2x2x4x2(keyOf, podcastChannels),
                contentType = { index -> contentTypeOf(podcastChannels.get(index)) },
            ) { index ->
                val item = podcastChannels.get(index)
                // The fully qualified name selects the composable in this package, not the
                // imported PodcastChannelItem data type.
                se.synenia.media.reader.screens.podcastbrowserpage.view.PodcastChannelItem(Modifier, item, onAction)
            }
        }
    }
}
