/*
 * Holds one grid tile's bitmap along with one rectangle per coordinate system of its TileGrid, and
 * draws that bitmap scaled into rect 2. Column and row are derived row-major from the index, and
 * onScreen tests rect 0. setBitmap swaps bitmaps, recycles the old one only when it was marked
 * recyclable, tells the grid when a tile first gets a bitmap, and asks the grid to redraw. draw
 * and the three-argument setBitmap share the instance lock, so a bitmap is not recycled in the
 * middle of a draw.
 */
package se.synenia.media.reader.replica.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 *
 * Bitmap-tile containing rectangles describing the tile's position in different coordinate systems.
 * Rect 0 is compared against the screen size, rect 2 is where the bitmap is drawn on the canvas.
 *
 */
public class Tile {
    private Bitmap bitmap = null;
    private final TileGrid tileGrid;
    private final int index;

    /**
     * Sized by the grid's rect count, and indexed by coordinate system; an index outside that
     * count throws.
     */
    private final RectF rects[];

    private boolean lowRes = true;
    /**
     * Whether the current bitmap belongs to this tile and may be recycled when it is replaced.
     */
    private boolean recycle = true;

    private final Rect bitmapRect = new Rect();
    private final Rect canvasRect = new Rect();

    public Tile (TileGrid tileGrid, int index) {
        this.tileGrid = tileGrid;
        this.index = index;

        rects = new RectF[tileGrid.getRectCount()];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = new RectF();
        }
    }

    public synchronized void draw (Canvas canvas, Paint paint) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF canvasF = getRect(2);
            // Rounded to whole pixels; the full bitmap is stretched into this rect whatever its
            // own size.
            canvasRect.set(Math.round(canvasF.left), Math.round(canvasF.top), Math.round(canvasF.right), Math.round(canvasF.bottom));
            canvas.drawBitmap(bitmap, bitmapRect, canvasRect, paint);
        }
    }

    public Bitmap getBitmap () {
        return bitmap;
    }

    public int getBitmapHeight () {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getBitmapWidth () {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getColumn () {
        // Row-major layout: with 4 columns, index 9 gives column 1 and row 2.
        return index % tileGrid.getColumnCount();
    }

    public int getIndex () {
        return index;
    }

    public RectF getRect (int rectIndex) {
        return rects[rectIndex];
    }

    public int getRow () {
        return index / tileGrid.getColumnCount();
    }

    public boolean hasBitmap () {
        return bitmap != null;
    }

    public boolean isLowRes () {
        return lowRes;
    }

    public boolean onScreen (double screenWidth, double screenHeight) {
        RectF rect = getRect(0);
        // A tile whose right edge is exactly 0 still counts as on screen, but one whose left edge
        // equals screenWidth does not.
        return rect.right >= 0 && rect.left < screenWidth &&
                rect.bottom >= 0 && rect.top < screenHeight;
    }

    public void setBitmap (Bitmap bitmap, boolean lowRes) {
        setBitmap(bitmap, lowRes, true);
    }

    public void setRect (int rectIndex, float left, float top, float right, float bottom) {
        rects[rectIndex].set(left, top, right, bottom);
    }

    public String toString () {
        return "Tile[" + index + "] (" + getColumn() + ", " + getRow() + ") bitmap "
                + (bitmap == null ? "NULL" : bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    public synchronized void setBitmap (Bitmap bitmap, boolean lowRes, boolean recycle) {
        if (this.bitmap != null) {
            if (this.recycle && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        } else {
            // Only the change from no bitmap to a bitmap is counted, so replacing a bitmap leaves
            // the grid's valid count unchanged.
            tileGrid.incValidTiles();
        }
        this.bitmap = bitmap;
        this.lowRes = lowRes;
        this.recycle = recycle;
        tileGrid.invalidate();
    }
}
