package se.synenia.media.reader.replica;

/**
 * A {@link ReplicaPageCallback} that only wants each page's image media; the spread boundaries
 * mean nothing to it.
 */
public interface ReplicaPageMediaCallback extends ReplicaPageCallback {
    @Override
    default void onNewSpread() {
        // A new spread changes nothing for a media-only walk.
    }

    @Override
    default void onEndSpread() {
        // The end of a spread changes nothing for a media-only walk.
    }
}
