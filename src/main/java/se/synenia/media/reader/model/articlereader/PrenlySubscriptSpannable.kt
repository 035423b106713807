/*
 * Subscript span that lowers text by a third of the paint's ascent, used both when measuring and
 * when drawing.
 */
package se.synenia.media.reader.model.articlereader

import android.text.TextPaint
import android.text.style.SubscriptSpan

class PrenlySubscriptSpannable : SubscriptSpan() {
    private fun getBaseLineShift(textPaint: TextPaint): Int {
        // Ascent is negative, so -30 gives -10, and subtracting it moves the baseline down by 10.
        return (textPaint.ascent() / 3).toInt()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.baselineShift -= getBaseLineShift(textPaint)
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift -= getBaseLineShift(textPaint)
    }
}
