/*
 * Captures the data for a purchase prompt so the view model can pass it to Orbit as an intent
 * body. Running it posts one side effect that carries all four captured values.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

/** Posts the side effect that shows the purchase dialog for an issue. */
internal class TitlePageViewModelDeterminePurchaseViewClosure(
    internal val issueIdentifier: IssueIdentifier,
    internal val thumbnail: Media?,
    internal val name: String,
    internal val retryCallback: () -> Unit,
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        // The retry callback travels inside the effect unchanged, so whoever shows the dialog
        // decides whether and when to call it.
        syntax.postSideEffect(
            TitlePageSideEffect.DisplayPurchaseDialog(
                issueIdentifier,
                thumbnail,
                name,
                retryCallback
            )
        )
    }
}
