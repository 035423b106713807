package unnamed

import android.graphics.Typeface

/** The name the article views create their typeface spans by ([TypefaceSpans.create]). */
object SpanFactory {
    @JvmStatic
    fun createTypefaceSpan(typeface: Typeface): CustomTypefaceSpan = TypefaceSpans.create(typeface)
}
