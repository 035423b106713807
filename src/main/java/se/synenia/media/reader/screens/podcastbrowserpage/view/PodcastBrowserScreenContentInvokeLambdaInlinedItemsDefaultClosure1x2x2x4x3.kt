package se.synenia.media.reader.screens.podcastbrowserpage.view

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Resolves the span of the grid item at an index through the per-item span function.
class PodcastBrowserScreenContentInvokeLambdaInlinedItemsDefaultClosure1x2x2x4x3(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<*>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The span function receives the item rather than its index, so p2 must lie within the bounds
     * of items.
     */
    override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan =
        span.invoke(p1, items.get(p2))
}
