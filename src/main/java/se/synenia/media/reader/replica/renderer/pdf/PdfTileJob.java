/*
 * Renders one tile of a PDF page into a new bitmap and attaches it to the grid, reusing cached
 * bitmaps for low-resolution tiles. Low-resolution results are looked up in, and added to, the
 * shared RenderCache under the page id and a rect key. High-resolution results are never cached.
 */
package se.synenia.media.reader.replica.renderer.pdf;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;

import se.synenia.media.reader.replica.renderer.SingleTileJob;
import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.cache.RenderCache;
import se.synenia.media.reader.replica.renderer.cache.TileCacheObject;
import se.synenia.media.reader.utils.DebugUtil;

public class PdfTileJob extends SingleTileJob {

    private final PdfRenderPage pdfPage;
    /**
     * A process-wide cache shared with every other job.
     */
    private final RenderCache cache = RenderCache.instance;
    private final String pageId; // Unique render target identifier, e.g path

    public PdfTileJob(
            final int pageNr,
            final TileGrid tileGrid,
            final Tile tile,
            final PdfRenderPage pdfPage,
            boolean lowRes,
            boolean pageIsVisibleToUser,
            String pageId) {

        super(pageNr, tileGrid, tile, lowRes, pageIsVisibleToUser);
        this.pdfPage = pdfPage;
        this.pageId = pageId;
    }

    @SuppressLint("NewApi")
    @Override
    public void doRun() {
        final Bitmap tileBitmap;

        RectF bitmapSize = new RectF();
        // Low-res tiles are sized from pageTileRect, all others from viewTileRect.
        if (renderLowRes()) {
            bitmapSize.set(0, 0, pageTileRect.width(), pageTileRect.height());
        } else {
            bitmapSize.set(0, 0, viewTileRect.width(), viewTileRect.height());
        }
        // The casts truncate, so a width of 100.9 becomes 100.
        int bitmapWidth = (int) bitmapSize.width();
        int bitmapHeight = (int) bitmapSize.height();

        Bitmap cachedTile = null;
        // The key's right and bottom hold the bitmap width and height rather than page
        // coordinates, and the same key is used when adding below.
        if (lowRes) {
            cachedTile = cache.find(
                    pageId,
                    new RectF(pageTileRect.left, pageTileRect.top, bitmapSize.width(), bitmapSize.height())
            );
        }
        if (cachedTile != null) {
            tileGrid.getTile(firstTileIndex).setBitmap(cachedTile, lowRes);
        } else {
            tileBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            // Filled white so that areas the page leaves blank come out white instead of
            // transparent.
            tileBitmap.eraseColor(Color.WHITE);

            boolean useLowResTileCache = false;

            Matrix matrix = new Matrix();
            // CENTER scales the page rect uniformly to fit the bitmap and centers it, so a
            // differing aspect ratio leaves white margins.
            matrix.setRectToRect(pageTileRect, bitmapSize, Matrix.ScaleToFit.CENTER);

            Rect destClip = new Rect(0, 0, bitmapWidth, bitmapHeight);

            if (!pdfPage.render(
                    tileBitmap,
                    destClip,
                    matrix,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)) {
                // The page was closed, so this run gives the tile no bitmap.
                return;
            }

            new DebugUtil().tintReplicaTile(tileBitmap, renderLowRes());

            // Keep the generated bitmap in the cache.
            if (lowRes) {
                useLowResTileCache = true;
                cache.add(new TileCacheObject(
                        tileBitmap,
                        pageId,
                        new RectF(pageTileRect.left, pageTileRect.top, bitmapSize.width(), bitmapSize.height())
                ));
            }
            // The third argument is false exactly when the bitmap was added to the cache.
            tileGrid.getTile(firstTileIndex).setBitmap(tileBitmap, lowRes, !useLowResTileCache);
        }
    }
}
