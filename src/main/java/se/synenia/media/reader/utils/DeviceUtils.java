package se.synenia.media.reader.utils;

import android.content.Context;

/**
 * Facts about the device.
 */
public final class DeviceUtils {

    private static final int SMALL_SCREEN_MAX_DP = 360;

    private DeviceUtils() {}

    /** True on screens narrower than 360 dp in their shorter direction. */
    public static boolean deviceHasSmallScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < SMALL_SCREEN_MAX_DP;
    }
}
