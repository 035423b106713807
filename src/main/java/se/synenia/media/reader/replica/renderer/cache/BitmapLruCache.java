package se.synenia.media.reader.replica.renderer.cache;

import androidx.collection.LruCache;

class BitmapLruCache extends LruCache<String, CacheableBitmap> {
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public void entryRemoved(boolean evicted, String key, CacheableBitmap oldValue, CacheableBitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);

		// Runs on eviction, replacement, removal and evictAll, clearing the bitmap of every entry
		// that leaves the cache.
		oldValue.clear();
	}

	@Override
	public int sizeOf(String key, CacheableBitmap value) {
		// The cache size will be measured in kilobytes rather than number of items.
		return value.getMemorySize();
	}
}
