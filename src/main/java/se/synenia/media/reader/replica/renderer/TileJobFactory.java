/*
 * Turns a TileGrid's tiles into a sorted list of TileJob for one page, with subclasses supplying
 * the page size, target bitmap sizes and the job for each tile. createJobs first stores the four
 * coordinate rects on the grid. It then creates a full-resolution job for each on-screen tile
 * whose bitmap is missing or the wrong size, and a low-resolution job for other tiles that lack a
 * low-res bitmap. Screen size and page visibility come from the constructor or from update, and
 * apply to the next createJobs call.
 */
package se.synenia.media.reader.replica.renderer;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.LogHolder;

public abstract class TileJobFactory {
    private final static String TAG = "TileJobFactory";

    protected final int pageNr;
    protected final TileGrid tileGrid;
    protected boolean pageIsVisibleToUser;
    protected double screenWidth;
    protected double screenHeight;

    public TileJobFactory (int pageNr, TileGrid tileGrid, boolean pageIsVisibleToUser, double screenWidth, double screenHeight) {
        this.pageNr = pageNr;
        this.tileGrid = tileGrid;

        this.pageIsVisibleToUser = pageIsVisibleToUser;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public abstract void close ();

    public static int compareJobs(TileJob a, TileJob b) {
        // Example: a low-res single job for tile 5 sorts before a full-res single job for tile 2,
        // while two low-res single jobs sort tile 2 before tile 5.
        if (a instanceof SingleTileJob && b instanceof SingleTileJob &&
                ((SingleTileJob)a).lowRes == ((SingleTileJob)b).lowRes) {
            // Same type of jobs given same resolution... return in lowest index first order
            return a.firstTileIndex - b.firstTileIndex;
        } else if (a instanceof SingleTileJob && b instanceof SingleTileJob) {
            // Prioritize lowRes single tile jobs over other single tile jobs
            return ((SingleTileJob)a).lowRes ? -1 : 1;
        } else {
            return a.firstTileIndex - b.firstTileIndex;
        }
    }
    public abstract TileJob createTileJob(Tile tile, boolean invisible) throws IOException;

    public List<TileJob> createJobs (RectF renderArea, int targetBitmapWidth, int targetBitmapHeight) {
        List<TileJob> jobs = new ArrayList<>();
        // Holding the grid lock keeps the rects and the tile scan consistent with any other code
        // that synchronizes on the same grid.
        synchronized (tileGrid) {
            // Rect 0 is the render area in screen coordinates, 1 is the same size at origin 0, 2
            // is the target bitmap size and 3 is the page size.
            tileGrid.setRect(0, renderArea);
            tileGrid.setRect(1, 0, 0,
                    renderArea.width(), renderArea.height());
            tileGrid.setRect(2, 0, 0,
                    targetBitmapWidth, targetBitmapHeight);
            tileGrid.setRect(3, 0, 0,
                    getPageWidth(), getPageHeight());

            onBeginGeneratingJobs();

            for (Tile tile : tileGrid.tiles) {
                boolean tileOnScreen = tile.onScreen(screenWidth, screenHeight);
                // A tile is skipped only when the page is visible, the tile is off-screen and it
                // already has a bitmap.
                if (tileOnScreen || !tile.hasBitmap() || !pageIsVisibleToUser) {
                    try {
                        TileJob tileJob = null;
                        if (tileOnScreen && pageIsVisibleToUser) {
                            if (needsUpdate(tile)) {
                                tileJob = createTileJob(tile, false);
                            }
                        } else if (!tile.hasBitmap() || !tile.isLowRes()) {
                            // Draw the remaining tiles in low-res.
                            tileJob = createTileJob(tile, true);
                        }
                        if (tileJob != null) {
                            jobs.add(tileJob);
                        }
                    } catch (IOException e) {
                        // A failing tile is reported and left without a job, while the remaining
                        // tiles are still processed.
                        LogHolder.report();
                    }
                }
            }

            TileJob lastJob = onDoneGeneratingJobs();
            if (lastJob != null) {
                jobs.add(lastJob);
            }

            sortJobs(jobs);
        }

        return jobs;
    }

    public abstract int getPageHeight ();

    public abstract int getPageWidth ();

    public abstract int getTargetBitmapHeight (Tile tile);

    public abstract int getTargetBitmapWidth (Tile tile);

    public boolean needsUpdate (Tile tile) {
        Bitmap bitmap = tile.getBitmap();
        if (bitmap == null) {
            return true;
        } else {
            int bitmapWidth = getTargetBitmapWidth(tile);
            int bitmapHeight = getTargetBitmapHeight(tile);

            // 10 pixel leniency
            return !(Math.abs(tile.getBitmapWidth() - bitmapWidth) <= 10 &&
                    Math.abs(tile.getBitmapHeight() - bitmapHeight) <= 10);
        }
    }

    /**
     * Override to do something if needed just before iterating over tiles and creating jobs.
     */
    public void onBeginGeneratingJobs () {}

    /**
     * Override to do something if needed just after iterating over tiles and creating jobs.
     * @return any last job if needed, else NULL.
     */
    public TileJob onDoneGeneratingJobs () {
        return null;
    }

    public void sortJobs(List<TileJob> jobs) {
        Collections.sort(jobs, TileJobFactory::compareJobs);
    }

    /**
     * Use to update renderer parameters when screen solution has changed.
     */
    public void update (boolean pageIsVisibleToUser, double screenWidth, double screenHeight) {
        this.pageIsVisibleToUser = pageIsVisibleToUser;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
