/*
 * Process-wide in-memory cache of tile bitmaps, keyed by page id and render area and sized from
 * the device's large memory class. init must run before add, find or clear, since memoryCache is
 * null until then.
 */
package se.synenia.media.reader.replica.renderer.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import j$.util.Objects;

public class RenderCache {
	public static final RenderCache instance = new RenderCache();

	private BitmapLruCache memoryCache;

	public void init(Context context) {
		// Get max available VM memory in kilobytes, as LruCache takes an
		// int in its constructor.
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getLargeMemoryClass();
		// The large memory class is in megabytes, so 256 gives 262144 kilobytes and a cache size
		// of 32768.
		final int maxMemory = 1024 * memClass;

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		memoryCache = new BitmapLruCache(cacheSize);
	}

	private String getKey(TileCacheObject tileCacheObject) {
		return getKey(tileCacheObject.getPageId(), tileCacheObject.getRenderArea());
	}

	private Bitmap getBitmapFromMemCache(String key) {
		CacheableBitmap bm = memoryCache.get(key);

		if (bm != null && bm.hasValidBitmap()) {
			return bm.getBitmap();
		}

		return null;
	}

	public void add(TileCacheObject tileCacheObject) {
		String key = getKey(tileCacheObject);
		// An entry that already holds a valid bitmap is kept, and the new bitmap is not stored.
		if (getBitmapFromMemCache(key) == null) {
			memoryCache.put(key, new CacheableBitmap(tileCacheObject.getBitmap()));
		}
	}

	public Bitmap find(String pageId, RectF renderArea) {
		String key = getKey(pageId, renderArea);
		Bitmap bm = getBitmapFromMemCache(key);
		return bm;
	}

	private String getKey(String pageId, RectF renderArea) {
		// Equal page ids with equal RectF coordinates give the same key, matching
		// TileCacheObject.hashCode.
		return String.valueOf(Objects.hash(pageId, renderArea));
	}

	public void clear() {
		memoryCache.evictAll();
	}

}
