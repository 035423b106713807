package se.synenia.media.reader.replica;

import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.ReplicaPage;
import se.synenia.prenly.domain.model.ReplicaSpread;

/**
 * Walks the replica pages of an issue spread by spread: {@link #onNewSpread()} before a spread's
 * pages, {@link #onMedia} for each page that has an image, {@link #onEndSpread()} after them.
 */
public interface ReplicaPageCallback {
    void onMedia(ReplicaSpread spread, ReplicaPage page, Media media);

    void onNewSpread();

    void onEndSpread();
}
