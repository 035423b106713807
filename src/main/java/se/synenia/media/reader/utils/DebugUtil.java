package se.synenia.media.reader.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import se.synenia.media.reader.BuildConfig;

/**
 * Developer aids of debug builds, reached from the version text in Settings: PDF rendering of
 * replica pages can be switched off, and replica tiles tinted by resolution (red low, green high).
 * Release builds render PDF and leave tiles as they are.
 */
public class DebugUtil {

    private static boolean pdfEnabled = true;
    private static boolean tintTiles = false;

    public boolean isPdfEnabled() {
        return !BuildConfig.DEBUG || pdfEnabled;
    }

    public void tintReplicaTile(Bitmap tile, boolean lowRes) {
        if (!BuildConfig.DEBUG || !tintTiles || !tile.isMutable()) {
            return;
        }
        new Canvas(tile).drawColor(lowRes ? Color.argb(48, 255, 0, 0) : Color.argb(48, 0, 255, 0));
    }

    public void openDebugSettings(Context context) {
        if (!BuildConfig.DEBUG) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMultiChoiceItems(new CharSequence[]{"PDF rendering", "Tint replica tiles"},
                        new boolean[]{pdfEnabled, tintTiles},
                        (dialog, which, checked) -> {
                            if (which == 0) {
                                pdfEnabled = checked;
                            } else {
                                tintTiles = checked;
                            }
                        })
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
