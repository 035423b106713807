package se.synenia.media.reader.replica.renderer.cache;

import android.graphics.Bitmap;

/**
 * A bitmap held by the render cache, which owns it: it is recycled when the cache drops it.
 */
class CacheableBitmap {
	private Bitmap bitmap;
	private final int memorySize;

	CacheableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Kilobytes, rounded up; fixed at entry so the cache's total stays right.
		this.memorySize = (bitmap.getByteCount() + 1023) / 1024;
	}

	public void clear() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getMemorySize() {
		return memorySize;
	}

	public boolean hasValidBitmap() {
		return bitmap != null && !bitmap.isRecycled();
	}
}
