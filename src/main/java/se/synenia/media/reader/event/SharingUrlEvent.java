package se.synenia.media.reader.event;

/**
 * The server made a sharing link: it is offered to other apps.
 */
public class SharingUrlEvent {

    public final String url;

    public SharingUrlEvent(String url) {
        this.url = url;
    }

}
