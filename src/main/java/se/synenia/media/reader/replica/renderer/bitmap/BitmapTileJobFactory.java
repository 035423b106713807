/*
 * Renders page tiles from an image file. The constructor only probes the image's size. The first
 * tile job decodes the full bitmap, which is then shared by every job until close recycles it. The
 * factory's own lock guards that bitmap: getPageBitmap, close and each job's drawing all hold it,
 * so decoding, cutting a tile and recycling never overlap. Each job scales its tile's page
 * rectangle into a fresh ARGB_8888 bitmap and hands it to its tile.
 */
package se.synenia.media.reader.replica.renderer.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;

import se.synenia.media.reader.replica.renderer.SingleTileJob;
import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;
import se.synenia.media.reader.replica.renderer.TileJobFactory;

/**
 * Renders a page image of any format BitmapFactory reads: the image is decoded whole on the first job,
 * and each tile is cut out of it, no larger than the image's own pixels.
 */
public class BitmapTileJobFactory extends TileJobFactory {
    /**
     * Filtering smooths a tile that is drawn smaller than its source pixels.
     */
    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final File mediaFile;
    private final int pageWidth;
    private final int pageHeight;
    private Bitmap pageBitmap = null;

    public BitmapTileJobFactory (int pageNr, TileGrid tileGrid, boolean pageIsVisibleToUser,
                                 double screenWidth, double screenHeight, File mediaFile) throws IOException {
        super(pageNr, tileGrid, pageIsVisibleToUser, screenWidth, screenHeight);
        this.mediaFile = mediaFile;

        // inJustDecodeBounds fills in only outWidth and outHeight without allocating pixels; an
        // unreadable file leaves them non-positive, which fails construction instead of giving a
        // page of zero size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mediaFile.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + mediaFile);
        }
        pageWidth = bounds.outWidth;
        pageHeight = bounds.outHeight;
    }

    @Override
    public synchronized void close () {
        // After close the field is null again, so a later job decodes the image anew.
        if (pageBitmap != null) {
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }

    @Override
    public TileJob createTileJob (Tile tile, boolean lowRes) {
        return new BitmapTileJob(tile, lowRes);
    }

    @Override
    public int getPageHeight () {
        return pageHeight;
    }

    @Override
    public int getPageWidth () {
        return pageWidth;
    }

    @Override
    public int getTargetBitmapHeight (Tile tile) {
        return Math.round(Math.min(tile.getRect(1).height(), tile.getRect(3).height()));
    }

    @Override
    public int getTargetBitmapWidth (Tile tile) {
        return Math.round(Math.min(tile.getRect(1).width(), tile.getRect(3).width()));
    }

    private synchronized Bitmap getPageBitmap () {
        if (pageBitmap == null) {
            pageBitmap = BitmapFactory.decodeFile(mediaFile.getPath());
        }
        return pageBitmap;
    }

    @Override
    public String toString () {
        return getClass().getSimpleName() + " @ page " + pageNr;
    }

    private class BitmapTileJob extends SingleTileJob {
        BitmapTileJob (Tile tile, boolean lowRes) {
            super(BitmapTileJobFactory.this.pageNr, BitmapTileJobFactory.this.tileGrid, tile, lowRes,
                    BitmapTileJobFactory.this.pageIsVisibleToUser);
        }

        @Override
        public void doRun () {
            // For example, a tile 600 px wide in the view but only 300 px of image gives a
            // 300-px-wide bitmap, so the image is never scaled up; an empty rect renders nothing.
            int width = Math.round(Math.min(viewTileRect.width(), pageTileRect.width()));
            int height = Math.round(Math.min(viewTileRect.height(), pageTileRect.height()));
            if (width <= 0 || height <= 0) {
                return;
            }
            synchronized (BitmapTileJobFactory.this) {
                Bitmap page = getPageBitmap();
                // decodeFile returns null when the image can't be decoded, and the tile is then
                // left without a bitmap.
                if (page == null) {
                    return;
                }
                Rect source = new Rect();
                pageTileRect.round(source);
                Bitmap tileBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(tileBitmap).drawBitmap(page, source, new RectF(0, 0, width, height), PAINT);
                tileGrid.getTile(firstTileIndex).setBitmap(tileBitmap, lowRes);
            }
        }
    }
}
