package se.synenia.media.reader.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CustomBitmapDrawable extends Drawable {
	
	public interface RecycleMethod {
		public void recycle(Bitmap bitmap);
	}
	
	public CustomBitmapDrawable(Bitmap bitmap, RecycleMethod method) {
		this.bitmap = bitmap;
		this.recycleMethod = method;
		this.paint.setFilterBitmap(true);
	}
	
	public static CustomBitmapDrawable create(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		return new CustomBitmapDrawable(bitmap, Bitmap::recycle);
	}
	
	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		if (bitmap == null)
			return;
		Rect bounds = getBounds();
		canvas.drawBitmap(bitmap, null, bounds, paint);
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
	 */
	@Override
	public int getIntrinsicHeight() {
		if (bitmap == null)
			return 0;
		return bitmap.getHeight();
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
	 */
	@Override
	public int getIntrinsicWidth() {
		if (bitmap == null)
			return 0;
		return bitmap.getWidth();
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		return paint.getAlpha() == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	public void releaseBitmap() {
		recycleMethod.recycle(bitmap);
		bitmap = null;
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	/* (non-Javadoc)
	 * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	private final Paint paint = new Paint();
	private Bitmap bitmap;
	private final RecycleMethod recycleMethod;
	
}
