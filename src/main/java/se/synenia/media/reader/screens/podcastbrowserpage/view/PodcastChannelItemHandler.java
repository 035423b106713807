/*
 * Casts its single argument to PodcastChannelItem and returns what
 * PodcastBrowserScreenKt$Content$1$2$2.slugOf yields for it; it holds no state, so one instance
 * can be reused.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view;

import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem;

import kotlin.jvm.functions.Function1;

public final class PodcastChannelItemHandler implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        PodcastChannelItem podcastChannelItem = (PodcastChannelItem) obj;
        return PodcastBrowserScreenKt$Content$1$2$2.slugOf(podcastChannelItem);
    }
}
