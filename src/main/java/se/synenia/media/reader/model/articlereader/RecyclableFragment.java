package se.synenia.media.reader.model.articlereader;

/**
 * A fragment holding heavy views (bitmaps, players) that are released while off screen.
 */
public interface RecyclableFragment {
    void recycle();

    void restore();
}
