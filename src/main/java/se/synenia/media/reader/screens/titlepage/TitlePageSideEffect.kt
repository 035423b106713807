/*
 * One-off events the title page emits for its view to handle: closing, opening the content page or
 * a position in an issue, and dialogs for subscription, purchase or login.
 */
package se.synenia.media.reader.screens.titlepage

import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

sealed interface TitlePageSideEffect {
    object ClosePageEffect : TitlePageSideEffect

    object OpenMyContentPageEffect : TitlePageSideEffect

    object DisplaySubscriptionDialog : TitlePageSideEffect

    data class OpenIssueEffect(
        val contextIssueIdentifier: IssueIdentifier,
        val issue: Issue,
        val partId: Int,
        val articleId: Int,
        val pageNr: Int
    ) : TitlePageSideEffect

    /**
     * Equality includes retryCallback, which lambdas compare by identity, so two otherwise equal
     * effects differ.
     */
    data class DisplayPurchaseDialog(
        val issueIdentifier: IssueIdentifier,
        val thumbnail: Media?,
        val name: String,
        val retryCallback: () -> Unit,
    ) : TitlePageSideEffect

    data class Login(val retryCallback: Runnable) : TitlePageSideEffect
}
