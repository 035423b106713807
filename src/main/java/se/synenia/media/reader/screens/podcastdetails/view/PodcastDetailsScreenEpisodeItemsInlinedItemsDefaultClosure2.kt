package se.synenia.media.reader.screens.podcastdetails.view

/**
 * Maps a list index to the key of the item at that index.
 */
public class PodcastDetailsScreenEpisodeItemsInlinedItemsDefaultClosure2<T>(
    internal val key: (T) -> Any,
    internal val items: List<T>,
) : (Int) -> Any {
    /**
     * Index must lie within items, or List.get throws IndexOutOfBoundsException.
     */
    override operator fun invoke(index: Int): Any = key(items[index])
}
