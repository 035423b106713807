package se.synenia.media.reader.replica.renderer;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import se.synenia.media.reader.replica.ReplicaPageView;

/**
 * A page split in columns x rows equal tiles. Each rectangle (see ReplicaPageView.RECT_*) is set for the
 * whole grid and handed down to the tiles as their cells. Redraws its page view as tiles get bitmaps.
 */
public class TileGrid {
    public final List<Tile> tiles;

    private final ReplicaPageView pageView;
    private final int columnCount;
    private final int rowCount;
    private final int rectCount;
    private final AtomicInteger validTiles = new AtomicInteger();

    public TileGrid (ReplicaPageView pageView, int columnCount, int rowCount, int rectCount) {
        this.pageView = pageView;
        // A page smaller than a tile still gets one.
        this.columnCount = Math.max(1, columnCount);
        this.rowCount = Math.max(1, rowCount);
        this.rectCount = rectCount;

        tiles = new ArrayList<>(this.columnCount * this.rowCount);
        for (int i = 0; i < this.columnCount * this.rowCount; i++) {
            tiles.add(new Tile(this, i));
        }
    }

    /**
     * @return whether every tile has had a bitmap since the grid was made or its bitmaps recycled.
     */
    public boolean areAllTilesValid () {
        return validTiles.get() >= tiles.size();
    }

    public int getColumnCount () {
        return columnCount;
    }

    public int getRectCount () {
        return rectCount;
    }

    public int getRowCount () {
        return rowCount;
    }

    public Tile getTile (int index) {
        return tiles.get(index);
    }

    public void incValidTiles () {
        validTiles.incrementAndGet();
    }

    /**
     * Redraws the page view on the main thread; repeated calls before it runs redraw once.
     */
    public void invalidate () {
        pageView.handler.removeCallbacks(pageView.invalidateJob);
        pageView.handler.post(pageView.invalidateJob);
    }

    public void recycleBitmaps () {
        for (Tile tile : tiles) {
            if (tile.hasBitmap()) {
                tile.setBitmap(null, true);
            }
        }
        validTiles.set(0);
    }

    public void setRect (int rectIndex, RectF rect) {
        setRect(rectIndex, rect.left, rect.top, rect.right, rect.bottom);
    }

    public void setRect (int rectIndex, float left, float top, float right, float bottom) {
        float tileWidth = (right - left) / columnCount;
        float tileHeight = (bottom - top) / rowCount;
        for (Tile tile : tiles) {
            float tileLeft = left + tile.getColumn() * tileWidth;
            float tileTop = top + tile.getRow() * tileHeight;
            tile.setRect(rectIndex, tileLeft, tileTop, tileLeft + tileWidth, tileTop + tileHeight);
        }
    }
}
