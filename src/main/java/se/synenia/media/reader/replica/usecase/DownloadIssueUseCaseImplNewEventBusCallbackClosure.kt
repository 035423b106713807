/*
 * Turns an event-bus failure into a coroutine result: it registers on construction, waits for an
 * IssueFetchFailedEvent for one issue, then unregisters and resumes the continuation with a
 * failure.
 */
package se.synenia.media.reader.replica.usecase

import androidx.annotation.Keep
import arrow.core.Either
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import se.synenia.media.reader.event.IssueFetchFailedEvent
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.DownloadIssueResult

class DownloadIssueUseCaseImplNewEventBusCallbackClosure(
    private val impl: DownloadIssueUseCaseImpl,
    private val issueId: IssueIdentifier,
    private val cont: Continuation<DownloadIssueResult>
) {
    init {
        impl.eventBus.register(this)
    }

    @Keep
    fun onEventUnconfinedThread(event: IssueFetchFailedEvent) {
        if (event.mIssueIdentifier == issueId) {
            // Unregistering first means a later matching event cannot resume the same continuation
            // again.
            impl.eventBus.unregister(this)
            cont.resume(Either.Left(DownloadIssueUseCase.Error.Fail))
        }
    }
}
