package unnamed

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Spans that draw and measure a text in a given typeface (the platform's TypefaceSpan takes one only from Android 9). */
object TypefaceSpans {

    @JvmStatic
    fun create(typeface: Typeface): MetricAffectingSpan = TypefacePaintSpan(typeface)

    private class TypefacePaintSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) {
            paint.typeface = typeface
        }

        override fun updateMeasureState(paint: TextPaint) {
            paint.typeface = typeface
        }
    }
}
