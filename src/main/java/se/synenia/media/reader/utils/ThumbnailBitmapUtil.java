/*
 * Writes JPEG thumbnails of downloaded media and decodes them back into bitmaps.
 * generateThumbnailFromMedia resolves the media file and the thumbnail target through
 * StorageUtils, then calls generateThumbnailBitmapForMedia. That method picks the PDF renderer or
 * the plain bitmap decoder according to the file's detected type; both paths write at quality 85
 * and return the thumbnail's absolute path. PDF handling needs API level N: below it, generation
 * throws and loading returns null.
 */
package se.synenia.media.reader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.MediaType;

import unnamed.DebugLog;

public class ThumbnailBitmapUtil {
    private static final int COMPRESS_QUALITY = 85;

    private static String createBitmapThumbnailFromBitmapMedia(File localMedia, File thumbnail,
            int thumbnailLimit) throws Exception {
        // A null downscaled bitmap is turned into an exception, so callers see a single failure
        // path.
        Bitmap downscaledBitmap = BitmapUtils.loadDownscaledBitmap(localMedia.getAbsolutePath(),
                thumbnailLimit);

        if (downscaledBitmap == null) {
            throw new Exception("Failed to downscale bitmap");
        }

        // An IOException here is only logged and does not stop the method. The bitmap is still
        // recycled and the path is returned even when writing failed.
        try {
            FileOutputStream stream = new FileOutputStream(thumbnail);
            // Write it to file as jpeg.
            downscaledBitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, stream);
            stream.flush();
            stream.close();
        } catch (IOException exception) {
            Log.getStackTraceString(exception);
            DebugLog.logDebug(new Object[0]);
        }
        downscaledBitmap.recycle();
        return thumbnail.getAbsolutePath();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static String createBitmapThumbnailFromPdfMedia(File localMedia, File thumbnail,
            int thumbnailLimit) throws Exception {
        Bitmap downscalePdf = PdfUtils.loadDownscaledBitmap(localMedia, thumbnailLimit);

        if (downscalePdf == null) {
            throw new Exception("Failed to downscale pdf");
        }

        // Unlike the bitmap case, a write error deletes the partial thumbnail and rethrows. The
        // bitmap is recycled only on success.
        try {
            FileOutputStream stream = new FileOutputStream(thumbnail);
            downscalePdf.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, stream);
            stream.flush();
            stream.close();
            downscalePdf.recycle();
            return thumbnail.getAbsolutePath();
        } catch (IOException exception) {
            StorageUtils.deleteFile(thumbnail);
            throw exception;
        }
    }

    public static String generateThumbnailBitmapForMedia(File localMedia, File thumbnail,
            int thumbnailLimit) throws Exception {
        // The type comes from StorageUtils.getActualMediaType, not from the caller. Every non-PDF
        // type goes to the bitmap decoder.
        if (StorageUtils.getActualMediaType(localMedia) == MediaType.PDF) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return createBitmapThumbnailFromPdfMedia(localMedia, thumbnail, thumbnailLimit);
            } else {
                throw new Exception("Failed to generate thumbnail from media");
            }
        } else {
            return createBitmapThumbnailFromBitmapMedia(localMedia, thumbnail, thumbnailLimit);
        }
    }

    public static String generateThumbnailFromMedia(IssueIdentifier issueIdentifier, Media media, int thumbnailLimit) {
        String mediaPath = StorageUtils.getMediaPath(issueIdentifier, media);
        File localMedia = new File(mediaPath);

        // Returns "" when the media file is absent or generation throws; the failure is logged
        // with the media path.
        if (localMedia.isFile()) { // Verify that file exists before generating
            try {
                String outputDir = StorageUtils.getThumbnailDir(issueIdentifier);
                // The media id is appended directly to the directory string, so that string must
                // end with a separator.
                File thumbnail = new File(outputDir + media.getId());

                return generateThumbnailBitmapForMedia(localMedia, thumbnail, thumbnailLimit);
            } catch (Exception e) {
                DebugLog.logFailure(new Object[] {mediaPath});
            }
        }
        return "";
    }

    public static Bitmap loadThumbnailBitmapFromLocalFile(String absoluteLocalFilePath, BitmapFactory.Options options) {
        MediaType mediaType = StorageUtils.getActualMediaType(absoluteLocalFilePath);
        // Returns null for PDFs below API N or when rendering throws an IOException. The options
        // are applied only to non-PDF files.
        if (mediaType == MediaType.PDF) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    return PdfUtils.decodeFile(absoluteLocalFilePath);
                } catch (IOException exception) {
                    DebugLog.logFailure(new Object[0]);
                }
            }
            return null;
        } else {
            return BitmapFactory.decodeFile(absoluteLocalFilePath, options);
        }
    }
}
