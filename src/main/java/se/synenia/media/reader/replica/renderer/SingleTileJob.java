package se.synenia.media.reader.replica.renderer;

import android.graphics.RectF;

import se.synenia.media.reader.replica.ReplicaPageView;

/**
 * A job rendering one tile. The tile's rectangles on the page and in the (zoomed) view are taken
 * when the job is made, so the job renders what was asked for even if the view moves meanwhile.
 */
public abstract class SingleTileJob extends TileJob {
    protected final boolean lowRes;
    protected final boolean pageIsVisibleToUser;
    protected final RectF pageTileRect;
    protected final RectF viewTileRect;

    public SingleTileJob (int pageNr, TileGrid tileGrid, Tile tile, boolean lowRes, boolean pageIsVisibleToUser) {
        super(pageNr, tile.getIndex(), tile.getIndex(), tileGrid);
        this.lowRes = lowRes;
        this.pageIsVisibleToUser = pageIsVisibleToUser;
        this.pageTileRect = new RectF(tile.getRect(ReplicaPageView.RECT_PAGE));
        this.viewTileRect = new RectF(tile.getRect(ReplicaPageView.RECT_VIEW_SCALED));
    }

    /**
     * @return whether to render at the page's own resolution rather than the view's: for low-res tiles
     * and for every tile of a page the user doesn't see.
     */
    public boolean renderLowRes () {
        return lowRes || !pageIsVisibleToUser;
    }
}
