package se.synenia.media.reader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DebugLog;

/**
 * Loading, downscaling and blurring of bitmaps.
 */
public final class BitmapUtils {

    private BitmapUtils() {}

    /** The bitmap of an image file, or null if it can't be read. */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Downloads and decodes an image, or null if that fails. */
    public static Bitmap getBitmapFromURL(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            DebugLog.logIoFailure(e, url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Decoding options for an image file that subsample it by the largest power of two that still
     * leaves it at least as large as the bounds.
     */
    public static BitmapFactory.Options createScaledOptions(String path, int boundsWidth, int boundsHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (boundsWidth > 0 && boundsHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= boundsWidth
                    && options.outHeight / (sampleSize * 2) >= boundsHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return options;
    }

    /** An image file decoded so that neither side is longer than {@code limit}, or null. */
    public static Bitmap loadDownscaledBitmap(String path, int limit) {
        BitmapFactory.Options options = createScaledOptions(path, limit, limit);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return scaleToFit(bitmap, limit);
    }

    /**
     * Scales a bitmap down so that its longer side is at most {@code screens} times the screen's
     * longer side (it can still be zoomed in); smaller bitmaps are returned as they are.
     */
    public static Bitmap scaleBitmapToScreenSize(Context context, Bitmap bitmap, int screens) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int limit = Math.max(metrics.widthPixels, metrics.heightPixels) * screens;
        return scaleToFit(bitmap, limit);
    }

    /**
     * A blurred copy of a bitmap: it is shrunk by {@code amount} (0 to 1) of its size and drawn
     * back to full size with filtering.
     */
    public static Bitmap fastBlur(Bitmap bitmap, float amount) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float keep = Math.max(0f, Math.min(1f, 1f - amount));
        Bitmap small = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * keep)), Math.max(1, Math.round(height * keep)), true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != bitmap && small != blurred) {
            small.recycle();
        }
        return blurred;
    }

    private static Bitmap scaleToFit(Bitmap bitmap, int limit) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (limit <= 0 || longest <= limit) {
            return bitmap;
        }
        float scale = (float) limit / longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
