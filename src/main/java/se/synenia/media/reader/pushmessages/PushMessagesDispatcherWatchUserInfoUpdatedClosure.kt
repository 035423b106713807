package se.synenia.media.reader.pushmessages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx3.collect
import se.synenia.prenly.domain.model.Repository

/**
 * Forwards every user info emission of the repository to the dispatcher.
 */
internal class PushMessagesDispatcherWatchUserInfoUpdatedClosure(
    private val repository: Repository,
    private val dispatcher: PushMessagesDispatcher,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the observable completes or the coroutine is cancelled, which disposes
        // the subscription; emissions reach the dispatcher in order.
        repository.observeUserInfo().collect { dispatcher.onUserInfoUpdated(it) }
    }
}
