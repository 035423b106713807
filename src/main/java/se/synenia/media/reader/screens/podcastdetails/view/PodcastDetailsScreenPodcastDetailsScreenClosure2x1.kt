/*
 * Collects the view model's side effects and handles each one with the captured Context.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsSideEffect
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsViewModel

internal class PodcastDetailsScreenPodcastDetailsScreenClosure2x1(
    private val viewModel: PodcastDetailsViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val collector = FlowCollector<PodcastDetailsSideEffect> { handleSideEffect(context, it) }

        // collect suspends the calling coroutine and hands effects to handleSideEffect one at a
        // time, in emission order.
        viewModel.container.sideEffectFlow.collect(collector)
    }
}
