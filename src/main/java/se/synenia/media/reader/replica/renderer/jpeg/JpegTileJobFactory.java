/*
 * Plans the decoding of one JPEG page row by row rather than as one job per tile. While jobs are
 * generated, createTileJob allocates a bitmap for each tile that needs one into a per-row array
 * and returns null. When the row changes, endTileRow snapshots that row into a Runnable.
 * onDoneGeneratingJobs closes the last row and hands every collected Runnable to one JpegTileJob,
 * which calls deliverTileRow to fill the bitmaps through TiledJpeg and attach them to the grid's
 * tiles. update reopens the file and resets all row state.
 */
package se.synenia.media.reader.replica.renderer.jpeg;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.libjpeg.TiledJpeg;
import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;
import se.synenia.media.reader.replica.renderer.TileJobFactory;
import se.synenia.media.reader.utils.ViewUtils;

public class JpegTileJobFactory extends TileJobFactory {

    private static final String TAG = JpegTileJobFactory.class.getSimpleName();

    private final String            mediaPath;
    /**
     * Replaced by update; the page size is always read from the current instance.
     */
    private       TiledJpeg         tiledJpeg;
    /**
     * Bitmaps of the row being built, indexed by column; a null entry means that column gets
     * nothing in this row.
     */
    private       Bitmap[]          rowTiles;
    private       boolean[]         lowRes; // Keeps track of whether a specific tile will be rendered at lower res.
    /**
     * Last row started during generation; -1 before the first tile, so the first call starts row
     * 0.
     */
    private       int               prevRow           = -1;
    /**
     * Row whose bitmaps rowTiles currently holds; -1 means no open row, which makes endTileRow do
     * nothing.
     */
    private       int               currentRow        = -1;
    private final ViewUtils.Size    pageSize          = new ViewUtils.Size();
    /**
     * One entry per ended row, in generation order; only update clears it.
     */
    private       List<Runnable>    runnables         = new ArrayList<>();


    public JpegTileJobFactory(final int pageNr, final TileGrid tileGrid,
                    boolean pageIsVisibleToUser, final double screenWidth, final double screenHeight, final File mediaFile)
	    throws IOException, TiledJpeg.OpenedFailedException {

        super(pageNr, tileGrid, pageIsVisibleToUser, screenWidth, screenHeight);
        this.mediaPath = mediaFile.getCanonicalPath();
        // The grid's row count is passed along with the path; an OpenedFailedException here
        // propagates out of the constructor.
        this.tiledJpeg = new TiledJpeg(mediaPath, tileGrid.getRowCount());
        this.rowTiles = new Bitmap[tileGrid.getColumnCount()];
        this.lowRes = new boolean[tileGrid.getColumnCount()];

        this.pageSize.set(tiledJpeg.getWidth(), tiledJpeg.getHeight());
    }


    @Override
    public int getPageWidth() {
        return pageSize.width;
    }


    @Override
    public int getPageHeight() {
        return pageSize.height;
    }


    @Override
    public void sortJobs(List<TileJob> tileJobs) {
        // Keeps the order in which the jobs were generated.
    }


    @Override
    public void onBeginGeneratingJobs() {
        prevRow = -1;
    }


    @Override
    public TileJob onDoneGeneratingJobs() {
        // Queues the last open row; without this the final row's bitmaps would never be filled.
        endTileRow();
        return new JpegTileJob(pageNr, tileGrid, runnables);
    }


    /**
     * The bitmap width is the smaller of the two rects' rounded widths. For example, edges 10.4 to
     * 110.6 give 111 - 10 = 101 and edges 0 to 50.5 give 51, so 51 is used.
     */
    @Override
    public int getTargetBitmapWidth(final Tile tile) {
        RectF onPageRect = tile.getRect(1);
        RectF onLowResTileRect = tile.getRect(3);

        int width = Math.round(onPageRect.right) - Math.round(onPageRect.left);
        width = Math.min(Math.round(onLowResTileRect.right) - Math.round(onLowResTileRect.left), width);

        return width;
    }


    /**
     * Same rule as the width, applied to the top and bottom edges.
     */
    @Override
    public int getTargetBitmapHeight(final Tile tile) {
        RectF onPageRect = tile.getRect(1);
        RectF onLowResTileRect = tile.getRect(3);

        int height = Math.round(onPageRect.bottom) - Math.round(onPageRect.top);
        height = Math.min(Math.round(onLowResTileRect.bottom) - Math.round(onLowResTileRect.top), height);

        return height;
    }

    @Override
    public TileJob createTileJob(final Tile tile, boolean lowRes) {

        // When new row is requested:
        // * end current row
        // * start new row
        // Bitmaps for the tiles are allocated and stored per row.
        int row = tile.getRow();

        // Rows advance one at a time. Jumping from row 0 to row 2 ends row 0, then begins and ends
        // row 1 with no bitmaps, then begins row 2; rows only move forward here.
        if (row != prevRow) {
            while (prevRow < row) {
                if (prevRow >= 0) {
                    endTileRow();
                }
                beginTileRow(++prevRow);
            }
        }

        int column = tile.getColumn();

        // Tiles dropped here or below keep a null column slot, so deliverTileRow skips them, and
        // their lowRes flag is set to true.
        if (!tile.onScreen(screenWidth, screenHeight) && tile.hasBitmap() && pageIsVisibleToUser) {
            // Stop rendering tiles that are off-screen, but, don't stop rendering
            // tiles if they haven't been delivered yet.
            rowTiles[column] = null;
            JpegTileJobFactory.this.lowRes[column] = true;
            return null;
        }

        int bitmapWidth = getTargetBitmapWidth(tile);
        int bitmapHeight = getTargetBitmapHeight(tile);

        if (bitmapWidth > 0 && bitmapHeight > 0) {

            if(tile.getBitmapWidth() == bitmapWidth && tile.getBitmapHeight() == bitmapHeight) {
                // If the tile already holds a bitmap of exactly the size we want to render next. Stop immediately.
                rowTiles[column] = null;
                JpegTileJobFactory.this.lowRes[column] = true;
                return null;
            }

            // ARGB_8888 uses four bytes per pixel, so a 256x256 tile takes 262,144 bytes.
            rowTiles[column] = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            if (rowTiles[column] == null) {
                Log.e(TAG, "Failed to create bitmap");
            }

            // The flag stays with the column until endTileRow snapshots the row.
            JpegTileJobFactory.this.lowRes[column] = lowRes;

        } else {
            Log.w(TAG, "Invalid bitmap size " + bitmapWidth + "x" + bitmapHeight);
            rowTiles[column] = null;
            JpegTileJobFactory.this.lowRes[column] = true;
        }

        // Always null: the work for this tile is carried by the row Runnable, not by a per-tile
        // job.
        return null;
    }


    /**
     * Clears every column so that tiles skipped in this row do not inherit the previous row's
     * bitmaps; lowRes is not cleared here.
     */
    public void beginTileRow(int row) {
        currentRow = row;

        for (int i = 0; i < tileGrid.getColumnCount(); i++) {
            rowTiles[i] = null;
        }
    }


    public void endTileRow() {
        if (currentRow < 0) return;
        // Index of the row's first tile in the grid; for example, row 2 with 4 columns gives 8.
        int firstTileIndex = currentRow * tileGrid.getColumnCount();
        // Copies both arrays so that later rows reusing rowTiles and lowRes cannot change what
        // this Runnable delivers.
        Bitmap[] bitmaps = rowTiles.clone();
        boolean[] rowLowRes = lowRes.clone();
        final Runnable runnable = () -> deliverTileRow(bitmaps, rowLowRes, firstTileIndex);
        runnables.add(runnable);
        currentRow = -1;
    }


    private void deliverTileRow(Bitmap[] bitmaps, boolean[] lowRes, int firstTileIndex) {
        // All columns of the row are handed to readTiles in one call, null entries included.
        tiledJpeg.readTiles(bitmaps);
        // Tiles are updated while holding the grid's monitor.
        synchronized (tileGrid) {
            for (int i = 0; i < bitmaps.length; i++) {
                if (bitmaps[i] == null) {
                    continue;
                }

                Tile t = tileGrid.getTile(firstTileIndex + i);
                t.setBitmap(bitmaps[i], lowRes[i]);
            }
        }
    }


    @Override
    public void update(boolean pageIsVisibleToUser, double screenWidth, double screenHeight) {
        super.update(pageIsVisibleToUser, screenWidth, screenHeight);
        try {
            // The new decoder is opened before the old one is closed, so if opening fails the old
            // one stays in use and its size is kept.
            TiledJpeg newTiledJpeg = new TiledJpeg(mediaPath, tileGrid.getRowCount());
            tiledJpeg.close();
            tiledJpeg = newTiledJpeg;
        } catch (TiledJpeg.OpenedFailedException e) {
            Log.e(TAG, "Update failed", e);
        }

        this.pageSize.set(tiledJpeg.getWidth(), tiledJpeg.getHeight());
        prevRow = -1;
        currentRow = -1;
        // Drops rows queued before the update; the next generation pass starts from an empty list.
        runnables.clear();
        clearBitmaps();
    }

    private void clearBitmaps() {
        rowTiles = new Bitmap[rowTiles.length];
        lowRes = new boolean[lowRes.length];
    }


    @Override
    public void close() {
        tiledJpeg.close();
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + " @ page " + pageNr;
    }

}
