/*
 * Supplies the tablet screen's top bar: a full-width PagerTopBar titled from state.title, with
 * back presses passed unchanged to onBackPressed.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState
import se.synenia.media.reader.ui.view.PagerTopBar

internal class PodcastDetailsScreenTabletContentClosure1x1(
    internal val state: PodcastDetailsState,
    internal val onBackPressed: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        PagerTopBar(modifier = Modifier.fillMaxWidth(), title = state.title, onBackPressed = onBackPressed)
    }
}
