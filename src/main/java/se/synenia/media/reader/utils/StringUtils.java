package se.synenia.media.reader.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {}

    /** The string resource as translated for the given locale (e.g. a title's own language). */
    public static String getString(Resources resources, int resId, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        String text = new Resources(resources.getAssets(), resources.getDisplayMetrics(), configuration).getString(resId);
        resources.updateConfiguration(new Configuration(resources.getConfiguration()), resources.getDisplayMetrics());
        return text;
    }

    /** The part of the text after the last {@code separator}, or the whole text if there is none. */
    public static String substrFromLast(String text, char separator) {
        return text.substring(text.lastIndexOf(separator) + 1);
    }

    public static boolean isNotBlankOrEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
