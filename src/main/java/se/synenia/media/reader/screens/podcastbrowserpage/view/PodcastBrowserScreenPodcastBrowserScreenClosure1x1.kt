package se.synenia.media.reader.screens.podcastbrowserpage.view

import android.content.Context
import kotlinx.coroutines.CoroutineScope

import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel

// Collects the view model's side effects and handles each one with the given context.
internal class PodcastBrowserScreenPodcastBrowserScreenClosure1x1(
    private val viewModel: PodcastBrowserViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Effects are handled one at a time in emission order, and collecting lasts until the flow
        // completes or the calling coroutine is cancelled.
        viewModel.container.sideEffectFlow.collect { effect -> handleSideEffect(context, effect) }
    }
}
