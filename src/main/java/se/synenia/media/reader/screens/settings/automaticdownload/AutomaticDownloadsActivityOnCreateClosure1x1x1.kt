/*
 * Collects the view model's state flow inside the activity's lifecycle-bound scope and passes each
 * state to render, until that scope is cancelled.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import kotlinx.coroutines.CoroutineScope

/**
 * Renders every state of the activity's view model.
 */
internal class AutomaticDownloadsActivityOnCreateClosure1x1x1(
    private val activity: AutomaticDownloadsActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.state.collect { activity.render(it) }
    }
}
