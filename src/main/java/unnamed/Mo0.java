package unnamed;

import androidx.collection.LruCache;

/**
 * androidx.collection.LruCache under its shrunk name.
 */
public class Mo0<K, V> extends LruCache<K, V> {
    public Mo0(int maxSize) {
        super(maxSize);
    }
}
