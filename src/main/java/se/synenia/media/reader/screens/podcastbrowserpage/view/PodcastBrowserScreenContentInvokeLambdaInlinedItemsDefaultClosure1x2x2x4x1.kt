/*
 * Default item key function that ignores its item and always returns null.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view

object PodcastBrowserScreenContentInvokeLambdaInlinedItemsDefaultClosure1x2x2x4x1 : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
