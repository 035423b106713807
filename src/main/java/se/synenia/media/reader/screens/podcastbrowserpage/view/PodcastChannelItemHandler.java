package se.synenia.media.reader.screens.podcastbrowserpage.view;

import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem;

import unnamed.Handler2;

public final class PodcastChannelItemHandler implements Handler2 {
    @Override
    public final Object invoke(Object obj) {
        PodcastChannelItem podcastChannelItem = (PodcastChannelItem) obj;
        return PodcastBrowserScreenKt$Content$1$2$2.slugOf(podcastChannelItem);
    }
}
