/*
 * Shrinks superscript and subscript text in place in a SpannableString. Every superscript and
 * subscript range gets a RelativeSizeSpan of 0.66. Superscript spans are kept, while each
 * SubscriptSpan is swapped for a PrenlySubscriptSpannable over the same range.
 */
package se.synenia.media.reader.model.articlereader

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.SubscriptSpan
import android.text.style.SuperscriptSpan

object SuperAndSubScriptStyleAdjuster {
    /**
     * Adjust the super script and subscript style
     */
    fun adjustSuperAndSubScriptStyle(spanned: SpannableString) {
        val superScriptSpans = spanned.getSpans(
            0,
            spanned.length,
            SuperscriptSpan::class.java
        )
            .iterator()
        while (superScriptSpans.hasNext()) {
            val superScriptSpan = superScriptSpans.next()
            adjustSuperScriptSpanStyle(spanned, superScriptSpan)
        }
        // Fetched only after the superscript pass, and the two passes touch different span types.
        val subScriptSpans = spanned.getSpans(
            0,
            spanned.length,
            SubscriptSpan::class.java
        )
            .iterator()
        while (subScriptSpans.hasNext()) {
            val subScriptSpan = subScriptSpans.next()
            adjustSubscriptSpanStyle(spanned, subScriptSpan)
        }
    }

    private fun adjustSubscriptSpanStyle(spanned: SpannableString, subScriptSpan: SubscriptSpan) {
        // Start and end are read before removal, because a removed span no longer reports its
        // position.
        val spanStart = spanned.getSpanStart(subScriptSpan)
        val spanEnd = spanned.getSpanEnd(subScriptSpan)
        // Removing the original keeps its default shift from stacking on the custom one.
        spanned.removeSpan(subScriptSpan)
        applyRelativeSizeSpan(spanned, spanStart, spanEnd)
        spanned.setSpan(
            PrenlySubscriptSpannable(),
            spanStart,
            spanEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun adjustSuperScriptSpanStyle(spanned: SpannableString, superScriptSpan: SuperscriptSpan) {
        val spanStart = spanned.getSpanStart(superScriptSpan)
        val spanEnd = spanned.getSpanEnd(superScriptSpan)
        applyRelativeSizeSpan(spanned, spanStart, spanEnd)
    }

    private fun applyRelativeSizeSpan(spanned: SpannableString, spanStart: Int, spanEnd: Int) {
        // Example: 18px text renders at about 11.9px.
        val relativeSizeSpan = RelativeSizeSpan(0.66f)
        spanned.setSpan(relativeSizeSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
