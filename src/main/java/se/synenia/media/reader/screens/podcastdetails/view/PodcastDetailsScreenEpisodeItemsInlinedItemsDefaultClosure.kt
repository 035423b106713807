package se.synenia.media.reader.screens.podcastdetails.view

/**
 * Default content type for episode list items: none.
 */
public object PodcastDetailsScreenEpisodeItemsInlinedItemsDefaultClosure : (Any?) -> Nothing? {
    /**
     * Every index yields null, so all episode items share one content type.
     */
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
