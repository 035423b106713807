package se.synenia.media.reader.model.articlereader;

/**
 * The user tapped a media reference of an article: its slideshow is to be opened.
 */
public class OpenSlideshowEvent {

    public final FragmentReference reference;

    public OpenSlideshowEvent(FragmentReference reference) {
        this.reference = reference;
    }

}
