/*
 * Wraps a fetched media item. It is built only by post, which sends it on the default event bus as
 * a sticky or a plain event, depending on the flag.
 */
package se.synenia.media.reader.event;

import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Media;

/**
 * A media file has been downloaded and can be shown.
 */
public class MediaFetchedEvent {

    private final Media media;

    private MediaFetchedEvent(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public static void post(Media media, boolean sticky) {
        MediaFetchedEvent event = new MediaFetchedEvent(media);
        if (sticky) {
            EventBus.getDefault().postSticky(event);
        } else {
            EventBus.getDefault().post(event);
        }
    }

}
