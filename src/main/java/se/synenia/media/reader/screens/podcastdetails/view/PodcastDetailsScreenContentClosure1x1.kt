/*
 * Shows the podcast details pager top bar at full width with the state's title, passing the back
 * callback through.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState
import se.synenia.media.reader.ui.view.PagerTopBar

/**
 * The title comes from the state captured at construction.
 */
internal class PodcastDetailsScreenContentClosure1x1(
    private val state: PodcastDetailsState,
    private val onBackPressed: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PagerTopBar(Modifier.fillMaxWidth(), state.title, onBackPressed)
    }
}
