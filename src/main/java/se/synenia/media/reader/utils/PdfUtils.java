package se.synenia.media.reader.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class PdfUtils {
    /**
     * Renders page 0 at its own size. Any IOException deletes the file before it is rethrown.
     */
    public static Bitmap decodeFile(String fileName) throws IOException {
        // Open the file read-only for the PdfRenderer
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(fileName), ParcelFileDescriptor.MODE_READ_ONLY);

        try {
            /*
             * From the Android docs:
             *
             * Lifecycle notes: After creating a new renderer for a given
             * {@link android.os.ParcelFileDescriptor} you should not close the
             * file descriptor until you have closed the renderer.
             */
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

            PdfRenderer.Page currentPage = pdfRenderer.openPage(0);
            final int pageWidth = currentPage.getWidth();
            final int pageHeight = currentPage.getHeight();

            final double scale = 1.0;

            // Create Bitmap and ClipRect
            Bitmap bitmap = Bitmap.createBitmap((int) (pageWidth * scale), (int) (pageHeight * scale), Bitmap.Config.ARGB_8888);
            // A new bitmap is transparent, so filling it white gives pages without their own
            // background a white one.
            bitmap.eraseColor(Color.WHITE);
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // The page is closed before the renderer, because closing the renderer with a page
            // still open throws.
            currentPage.close();
            pdfRenderer.close();
            return bitmap;
        } catch (IOException exception) {
            // Remove the file that could not be rendered
            StorageUtils.deleteFile(new File(fileName));
            throw exception;
        }
    }

    private static Bitmap generateEmptyThumbnailBitmap(int width, int pageWidth, int pageHeight) {
        // Height keeps the page's aspect ratio: width 300 for a 600×800 page gives 400. The int
        // cast truncates.
        int facsimileHeight = (int) (width / ((double) pageWidth / pageHeight));
        Bitmap thumbnail = Bitmap.createBitmap(width, facsimileHeight, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.WHITE);
        return thumbnail;
    }

    /**
     * Loads a downscaled bitmap of the first page of a PDF file synchronously.
     *
     * @param file The file to decode
     * @param width The width to restrict the bitmap to
     *
     * @return A thumbnail bitmap of the given file
     */
    public static Bitmap loadDownscaledBitmap(File file, int width) throws IOException {

        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
        PdfRenderer.Page currentPage = pdfRenderer.openPage(0);
        Bitmap thumbnail = generateEmptyThumbnailBitmap(width, currentPage.getWidth(), currentPage.getHeight());

        // With no clip and no transform, the page is scaled to fill the thumbnail.
        currentPage.render(thumbnail, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

        currentPage.close();
        pdfRenderer.close();

        return thumbnail;
    }

    public static boolean supportsPdf() {
        // Requires API level 24 or later and the isPdfEnabled flag to be on.
        return Build.VERSION.SDK_INT >= 24 && new DebugUtil().isPdfEnabled();
    }
}
