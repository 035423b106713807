/*
 * Renders the footer as a composable function object: it takes an animation scope and a loading
 * flag, and shows either a spinner or a button that sends LoadMoreEpisodes through the callback
 * given at construction.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import unnamed.StringIds
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction

/**
 * Footer of the episode list: a progress indicator while more episodes are loading,
 * otherwise a button that asks for the next episodes.
 */
internal class PodcastDetailsScreenEpisodeItemsClosure2x1x1(
    private val onAction: (PodcastDetailsAction) -> Unit
) : @Composable (AnimatedContentScope, Boolean) -> Unit {

    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, isLoadingMore: Boolean) {
        if (isLoadingMore) {
            CircularProgressIndicator()
        } else {
            // Keyed on onAction, so recompositions reuse one click lambda; a new lambda is made
            // only when a different callback is passed.
            val loadMoreEpisodes = remember(onAction) {
                {
                    onAction(PodcastDetailsAction.LoadMoreEpisodes)
                }
            }
            Button(onClick = loadMoreEpisodes) {
                Text(text = stringResource(StringIds.load_more_episodes))
            }
        }
    }
}
