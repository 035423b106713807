package unnamed

import arrow.core.Either
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.prenly.domain.model.Issue

/** What downloading an issue for the replica screen yields: the issue, or why it failed. */
typealias DownloadIssueResult = Either<DownloadIssueUseCase.Error, Issue>
