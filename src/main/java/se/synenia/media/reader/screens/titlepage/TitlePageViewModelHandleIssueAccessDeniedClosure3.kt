/*
 * Stores a retry action and, when invoked as an Orbit intent block, posts a login side effect
 * whose lambda forwards to that action every time it runs.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

/** Posts the login side effect, retrying the access afterwards. */
internal class TitlePageViewModelHandleIssueAccessDeniedClosure3(
    internal val retryCallback: () -> Unit,
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.postSideEffect(TitlePageSideEffect.Login { retryCallback.invoke() })
    }
}
