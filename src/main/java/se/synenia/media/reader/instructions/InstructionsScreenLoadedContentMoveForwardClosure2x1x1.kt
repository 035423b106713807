/*
 * Suspend action that advances a pager one page and, once the pager can scroll no further forward,
 * hands keyboard focus to a button so navigation can go on past the pages.
 */
package se.synenia.media.reader.instructions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
internal class InstructionsScreenLoadedContentMoveForwardClosure2x1x1(
    private val pagerState: PagerState,
    private val buttonFocusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The check below runs after this suspending scroll returns, so it sees the pager at its
        // new page.
        pagerState.scrollToPage(pagerState.currentPage + 1)
        // On the last page, move focus to the button
        if (!pagerState.canScrollForward) {
            buttonFocusRequester.requestFocus()
        }
    }
}
