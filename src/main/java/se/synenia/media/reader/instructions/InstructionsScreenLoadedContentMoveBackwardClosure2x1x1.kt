/*
 * Suspend action that moves a pager back one page by jumping there with scrollToPage rather than
 * animating; it holds only the pager state it moves.
 */
package se.synenia.media.reader.instructions

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalFoundationApi::class)
internal class InstructionsScreenLoadedContentMoveBackwardClosure2x1x1(
    private val pagerState: PagerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(pagerState.currentPage - 1)
    }
}
