package unnamed

import android.graphics.Typeface

/** Spans that draw and measure a text in a given typeface (the platform's TypefaceSpan takes one only from Android 9). */
object TypefaceSpans {

    /**
     * Static, so Java calls TypefaceSpans.create without going through INSTANCE.
     */
    @JvmStatic
    fun create(typeface: Typeface): CustomTypefaceSpan = CustomTypefaceSpan(typeface)
}
