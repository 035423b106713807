package se.synenia.media.reader.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * The article fonts the reader offers (resource array {@code font_article_ids}).
 */
public final class ArticleFonts {

    private ArticleFonts() {}

    /** The article font the user chose in the reader settings. */
    public static Typeface getCurrentTypeface() {
        Context context = SyneniaReaderApplication.getContext();
        TypedArray fontIds = context.getResources().obtainTypedArray(R.array.font_article_ids);
        try {
            int fontId = fontIds.getResourceId(Preferences.getFontIndex(), 0);
            Typeface typeface = fontId == 0 ? null : ResourcesCompat.getFont(context, fontId);
            return typeface != null ? typeface : Typeface.DEFAULT;
        } finally {
            fontIds.recycle();
        }
    }
}
