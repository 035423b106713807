/*
 * Implements an Orbit intent block that posts the subscription-dialog side effect each time it
 * runs, leaving the title page state untouched.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/** Posts the side effect that shows the subscription dialog. */
internal class TitlePageViewModelHandleIssueAccessDeniedClosure4 : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.postSideEffect(TitlePageSideEffect.DisplaySubscriptionDialog)
    }
}
