/*
 * Opens the first page of a PDF file and creates one PdfTileJob per tile; all jobs share that page
 * wrapper and use the file path as their cache id. Page size comes from the page, and bitmap
 * dimensions come from the tile rects. close releases the page, the renderer and the file
 * descriptor, in the reverse of the order they were opened.
 */
package se.synenia.media.reader.replica.renderer.pdf;

import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;
import se.synenia.media.reader.replica.renderer.TileJobFactory;
import se.synenia.media.reader.reporting.Crashlytics;

import unnamed.DebugLog;
import unnamed.LogHolder;

public class PdfTileJobFactory extends TileJobFactory {

    private static final String TAG = PdfTileJobFactory.class.getSimpleName();

    private PdfRenderer pdfRenderer;
    private PdfRenderPage pdfPage;
    private ParcelFileDescriptor parcelFileDescriptor;
    private String renderFile; // Identifies the page in the render cache.

    public PdfTileJobFactory(final int pageNr, final TileGrid tileGrid, boolean pageIsVisibleToUser, final double screenWidth, final double screenHeight, final File mediaFile) {
        super(pageNr, tileGrid, pageIsVisibleToUser, screenWidth, screenHeight);

        // Any failure is recorded and swallowed. Fields set before the failing step keep their
        // values and the rest stay null; renderFile is assigned last.
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(mediaFile, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            // Only page 0 is opened, so each factory renders exactly one page of its file.
            pdfPage = new PdfRenderPage(pdfRenderer.openPage(0));
            renderFile = mediaFile.getAbsolutePath();
        } catch (Exception e) {
            Crashlytics.INSTANCE.recordException(e);
            Object[] args = new Object[0];
            LogHolder.INSTANCE.getClass();
            DebugLog.log(args);
        }
    }

    @Override
    public int getPageWidth() {
        // A failed open yields 0 rather than throwing.
        return pdfPage == null ? 0 : pdfPage.getWidth();
    }


    @Override
    public int getPageHeight() {
        return pdfPage == null ? 0 : pdfPage.getHeight();
    }


    /**
     * Edges are rounded separately rather than rounding the difference, so a shared edge
     * coordinate lands on the same pixel for neighbouring tiles. For example, left 0.5 and right
     * 100.4 give 100 - 1 = 99.
     */
    @Override
    public int getTargetBitmapWidth(final Tile tile) {
        RectF rect = tile.getRect(0);
        int l = Math.round(rect.left);
        int r = Math.round(rect.right);
        return r - l;
    }


    @Override
    public int getTargetBitmapHeight(final Tile tile) {
        RectF rect = tile.getRect(0);
        int t = Math.round(rect.top);
        int b = Math.round(rect.bottom);
        return b - t;
    }


    /**
     * Every job receives the same PdfRenderPage, whose static lock serializes their renders.
     */
    @Override
    public TileJob createTileJob(final Tile tile, boolean lowRes) {
        return new PdfTileJob(pageNr, tileGrid, tile, pdfPage, lowRes, pageIsVisibleToUser, renderFile);
    }


    @Override
    public void close() {
        // Each resource is closed in its own try, so a failure in one does not stop the others
        // from closing. Nulling each field in finally makes a second close do nothing.
        if (pdfPage != null) {
            try {
                pdfPage.close();
            } catch (Exception e) {
                Crashlytics.INSTANCE.recordException(e);
                Object[] args = new Object[0];
                LogHolder.INSTANCE.getClass();
                DebugLog.log(args);
            } finally {
                pdfPage = null;
            }
        }
        if (pdfRenderer != null) {
            try {
                pdfRenderer.close();
            } catch (Exception e) {
                Crashlytics.INSTANCE.recordException(e);
                Object[] args = new Object[0];
                LogHolder.INSTANCE.getClass();
                DebugLog.log(args);
            } finally {
                pdfRenderer = null;
            }
        }
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                Crashlytics.INSTANCE.recordException(e);
                Object[] args = new Object[0];
                LogHolder.INSTANCE.getClass();
                DebugLog.log(args);
            } finally {
                parcelFileDescriptor = null;
            }
        }
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + " @ page " + pageNr;
    }

}
