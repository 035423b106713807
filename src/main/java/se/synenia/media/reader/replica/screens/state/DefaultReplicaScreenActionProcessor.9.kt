package se.synenia.media.reader.replica.screens.state

import android.content.Context

import arrow.core.raise.result
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import se.synenia.media.reader.base.R
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.reporting.context.AnalyticContext
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.getReplicaCurrentPageContext
import se.synenia.media.reader.reporting.context.trackReplicaPagesViewStart
import se.synenia.media.reader.reporting.context.trackReplicaPagesViewStop
import se.synenia.media.reader.reporting.model.ReplicaPagesViewData
import se.synenia.prenly.domain.model.IssueIdentifier
import timber.log.Timber

@Scope(ReplicaViewModel::class)
@Scoped
internal class DefaultReplicaScreenActionProcessor(
    private val context: Context,
    private val analyticsContextProvider: AnalyticContextProvider
) : ReplicaScreenActionProcessor {

    private suspend fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        error: DownloadIssueUseCase.Error,
        issueId: IssueIdentifier
    ) {
        Timber.d("Replica download failed ($issueId) in $this")

        val stringResId = when (error) {
            is DownloadIssueUseCase.Error.NoNetworkConnection -> R.string.toastmsg_request_failed
            is DownloadIssueUseCase.Error.Fail -> R.string.toastmsg_issue_loading_error
        }

        postSideEffect(ReplicaScreenSideEffect.ShowMessage(context.getString(stringResId)))
    }

    private fun SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>.process(
        action: ReplicaScreenAction.ReportPagesViewStartStop
    ) {
        result {
            val pagesViewData: ReplicaPagesViewData = resolvePagesViewData(action = action)
            val analyticContext: AnalyticContext = analyticsContextProvider.getReplicaCurrentPageContext(
                publicationIdentifier = action.publicationIdentifier
            )
            if (action.start) {
                analyticContext.trackReplicaPagesViewStart(pagesViewData)
            } else {
                analyticContext.trackReplicaPagesViewStop(pagesViewData)
            }
        }.onFailure {
            Timber.w(it, "Failed to process action ${action.javaClass.simpleName}")
        }
    }

    companion object
}
