/*
 * Defines the closed set of one-off events the replica screen reacts to; some are bare signals and
 * others carry data such as text, a visibility flag, issue identifiers or an article id.
 */
package se.synenia.media.reader.replica.screens.state

import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Being sealed, a when over these events can be exhaustive without an else branch.
 */
sealed interface ReplicaScreenSideEffect {
    data object CloseScreen : ReplicaScreenSideEffect
    data class ShowMessage(val msg: String) : ReplicaScreenSideEffect
    data class SetProgressBarVisibility(val visible: Boolean) : ReplicaScreenSideEffect
    /**
     * Holds two separate identifiers, the context issue and the issue to open, so both can be
     * passed on.
     */
    data class OpenOverview(
        val contextIssueIdentifier: IssueIdentifier,
        val issueIdentifier: IssueIdentifier,
    ) : ReplicaScreenSideEffect

    data class OpenArticle(
        val contextIssueIdentifier: IssueIdentifier,
        val issueIdentifier: IssueIdentifier,
        val articleId: Int,
    ) : ReplicaScreenSideEffect

    data object OnArticleUpdated : ReplicaScreenSideEffect
}
