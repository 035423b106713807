/*
 * Captures everything needed to open an issue at a given position. When run as an Orbit intent
 * block, it posts these values as one OpenIssueEffect and neither reads nor changes the title page
 * state.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier

/** Posts the side effect that opens a ready issue at the given part, article and page. */
internal class TitlePageViewModelOpenIssueOnIssueReadyClosure1x1(
    internal val contextIssueIdentifier: IssueIdentifier,
    internal val issue: Issue,
    internal val partId: Int,
    internal val articleId: Int,
    internal val pageNr: Int,
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        // Named arguments tie each of the three Int values to its parameter, because passing
        // partId, articleId and pageNr positionally in the wrong order would still compile.
        syntax.postSideEffect(
            TitlePageSideEffect.OpenIssueEffect(
                contextIssueIdentifier = contextIssueIdentifier,
                issue = issue,
                partId = partId,
                articleId = articleId,
                pageNr = pageNr
            )
        )
    }
}
