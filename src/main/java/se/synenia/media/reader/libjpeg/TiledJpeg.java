package se.synenia.media.reader.libjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;

/**
 * A JPEG read as a grid of tiles, one row of tiles at a time from top to bottom: the image is split
 * in rowCount rows of equal height, and each row in as many columns as bitmaps are asked for.
 * Android's BitmapRegionDecoder decodes the regions.
 */
public class TiledJpeg {
    private static final Paint PAINT = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final BitmapRegionDecoder decoder;
    private final int rowCount;
    private int nextRow = 0;

    public TiledJpeg (String path, int rowCount) throws OpenedFailedException {
        try {
            decoder = BitmapRegionDecoder.newInstance(path, false);
        } catch (IOException e) {
            throw new OpenedFailedException(path, e);
        }
        if (decoder == null) {
            throw new OpenedFailedException(path, null);
        }
        this.rowCount = rowCount;
    }

    public synchronized void close () {
        decoder.recycle();
    }

    public int getHeight () {
        return decoder.getHeight();
    }

    public int getWidth () {
        return decoder.getWidth();
    }

    /**
     * Reads the next row of tiles, each drawn scaled into the bitmap of its column. Columns whose bitmap
     * is null are skipped; after the last row, or once closed, nothing is read.
     */
    public synchronized void readTiles (Bitmap[] tiles) {
        if (nextRow >= rowCount || decoder.isRecycled()) {
            return;
        }
        int row = nextRow++;
        int width = getWidth();
        int height = getHeight();
        int top = height * row / rowCount;
        int bottom = height * (row + 1) / rowCount;

        for (int column = 0; column < tiles.length; column++) {
            Bitmap tile = tiles[column];
            if (tile == null) {
                continue;
            }
            Rect region = new Rect(width * column / tiles.length, top, width * (column + 1) / tiles.length, bottom);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(region.width(), region.height(), tile.getWidth(), tile.getHeight());
            Bitmap decoded = decoder.decodeRegion(region, options);
            if (decoded != null) {
                new Canvas(tile).drawBitmap(decoded, null, new Rect(0, 0, tile.getWidth(), tile.getHeight()), PAINT);
                decoded.recycle();
            }
        }
    }

    /**
     * @return the largest power of two the region can be scaled down by and still cover the tile.
     */
    static int sampleSize (int regionWidth, int regionHeight, int tileWidth, int tileHeight) {
        int sampleSize = 1;
        while (regionWidth / (sampleSize * 2) >= tileWidth && regionHeight / (sampleSize * 2) >= tileHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static class OpenedFailedException extends Exception {
        public OpenedFailedException (String path, Throwable cause) {
            super("Can't open the JPEG " + path, cause);
        }
    }
}
