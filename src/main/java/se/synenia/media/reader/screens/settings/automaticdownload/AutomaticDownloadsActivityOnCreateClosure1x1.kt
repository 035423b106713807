/*
 * Runs two separate blocks concurrently in the given scope, each built around the same activity.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the two collectors of [AutomaticDownloadsActivity] in the given scope.
 */
internal class AutomaticDownloadsActivityOnCreateClosure1x1(
    private val activity: AutomaticDownloadsActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launch returns at once, so the second block starts without waiting for the first;
        // cancelling the scope cancels both.
        scope.launch(block = AutomaticDownloadsActivityOnCreateClosure1x1x1(activity))
        scope.launch(block = AutomaticDownloadsActivityOnCreateClosure1x1x2(activity))
    }
}
