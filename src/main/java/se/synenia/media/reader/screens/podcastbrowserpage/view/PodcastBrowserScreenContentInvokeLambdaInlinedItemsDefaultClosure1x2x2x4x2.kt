/*
 * Turns a per-item key function into an index-based one over a fixed list.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view

class PodcastBrowserScreenContentInvokeLambdaInlinedItemsDefaultClosure1x2x2x4x2(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException before key is called.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
