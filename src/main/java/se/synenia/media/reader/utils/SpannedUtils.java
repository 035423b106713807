package se.synenia.media.reader.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Helpers for styled text.
 */
public final class SpannedUtils {

    private SpannedUtils() {}

    /** The text in capitals, keeping its spans (each character is capitalized on its own, so spans stay in place). */
    public static Spanned toUpperCase(Spanned spanned) {
        char[] chars = spanned.toString().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toUpperCase(chars[i]);
        }
        SpannableString upperCased = new SpannableString(new String(chars));
        TextUtils.copySpansFrom(spanned, 0, spanned.length(), null, upperCased, 0);
        return upperCased;
    }
}
