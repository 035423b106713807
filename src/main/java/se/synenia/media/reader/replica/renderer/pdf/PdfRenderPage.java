/*
 * Wraps one PdfRenderer.Page so that closing, size queries and rendering all run under a single
 * lock. Once the page is closed, rendering is refused rather than reaching the closed page.
 */
package se.synenia.media.reader.replica.renderer.pdf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import se.synenia.media.reader.reporting.Crashlytics;

import unnamed.DebugLog;
import unnamed.LogHolder;

public class PdfRenderPage {
    private final PdfRenderer.Page pdfPage;
    private boolean isOpen = true;
    /**
     * Static, so calls on every PdfRenderPage instance, whatever file it comes from, are
     * serialized against each other.
     */
    static public final Object lock = new Object();

    public PdfRenderPage(PdfRenderer.Page pdfPage) {
        this.pdfPage = pdfPage;
    }

    public void close() {
        synchronized (lock) {
            if (isOpen) {
                try {
                    pdfPage.close();
                } catch (Exception e) {
                    Crashlytics.INSTANCE.recordException(e);
                    Object[] args = new Object[0];
                    LogHolder.INSTANCE.getClass();
                    DebugLog.log(args);
                } finally {
                    // Set in finally, so a page whose close threw is still treated as closed and
                    // is never closed twice.
                    isOpen = false;
                }
            }
        }
    }

    public int getHeight() {
        synchronized (lock) {
            return pdfPage.getHeight();
        }
    }

    public int getWidth() {
        synchronized (lock) {
            return pdfPage.getWidth();
        }
    }

    public boolean render(
            Bitmap bitmap,
            Rect destClip,
            Matrix transform,
            int renderMode
    ) {
        synchronized (lock) {
            if (isOpen) {
                pdfPage.render(bitmap, destClip, transform, renderMode);
                return true;
            } else {
                // Returned after close so that callers can abandon the render.
                return false;
            }
        }
    }
}
