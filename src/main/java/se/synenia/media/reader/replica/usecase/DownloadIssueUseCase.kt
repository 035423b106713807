package se.synenia.media.reader.replica.usecase

import arrow.core.Either
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier

/** Gets an issue with its articles and pages, from disk if it's stored there, else from the server. */
interface DownloadIssueUseCase {
    /**
     * @param contextIssueIdentifier the issue [issueIdentifier] is opened from, e.g. the issue it's inserted in.
     * @param partId the part of the issue to open.
     */
    suspend operator fun invoke(
        issueIdentifier: IssueIdentifier,
        contextIssueIdentifier: IssueIdentifier? = null,
        partId: Int? = null,
    ): Either<Error, Issue>

    sealed class Error : Exception() {
        data object NoNetworkConnection : Error()
        data object Fail : Error()
    }
}
