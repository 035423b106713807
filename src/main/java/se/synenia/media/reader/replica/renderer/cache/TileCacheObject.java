/*
 * Pairs a rendered bitmap with the page id and render area it belongs to. Equality and hashing use
 * only the page id and render area, so two objects for the same area with different bitmaps are
 * equal.
 */
package se.synenia.media.reader.replica.renderer.cache;

import android.graphics.Bitmap;
import android.graphics.RectF;

import j$.util.Objects;

public class TileCacheObject {
	private Bitmap bitmap;
	private String pageId;
	private RectF renderArea;

	public TileCacheObject(Bitmap bitmap, String pageId, RectF renderArea) {
		this.bitmap = bitmap;
		this.pageId = pageId;
		this.renderArea = renderArea;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		TileCacheObject that = (TileCacheObject) o;
		// pageId must be non-null here, or equals throws.
		return pageId.equals(that.pageId) &&
				Objects.equals(renderArea, that.renderArea);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getPageId() {
		return pageId;
	}

	public RectF getRenderArea() {
		return renderArea;
	}

	@Override
	public int hashCode() {
		return Objects.hash(pageId, renderArea);
	}
}
