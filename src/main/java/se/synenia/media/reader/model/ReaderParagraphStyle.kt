/*
 * Defines the reader's paragraph text styles, each with a base size in dp, a line-height
 * multiplier, a typeface style and a caps flag. apply merges a style with the user's
 * ReaderSettingsValues to set font, case, size and line height on a TextView.
 */
package se.synenia.media.reader.model

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import se.synenia.media.reader.utils.ViewUtils
import kotlin.math.roundToInt

enum class ReaderParagraphStyle(
    private val textSize: Int,
    private val lineHeightFactor: Float,
    private val typefaceStyle: Int = Typeface.NORMAL,
    private val uppercase: Boolean = false,
) {
    VIGNETTE(15, 1.6f, uppercase = true),
    HEADLINE_1(30, 1.5f, Typeface.BOLD),
    HEADLINE_2(28, 1.5f),
    HEADLINE_3(25, 1.6f, Typeface.BOLD),
    HEADLINE_4(20, 1.5f, Typeface.BOLD),
    HEADLINE_5(20, 1.5f),
    HEADLINE_6(18, 1.5f, Typeface.BOLD),
    LEAD(18, 1.5f, Typeface.BOLD),
    BODY(18, 1.5f),
    QUOTE(18, 1.5f),
    BYLINE(16, 1.25f, Typeface.BOLD),
    CAPTION(16, 1.5f);

    fun apply(targetTextView: TextView, settingsValues: ReaderSettingsValues) {
        targetTextView.setTypeface(settingsValues.typeface, typefaceStyle)
        targetTextView.isAllCaps = uppercase
        val textSize: Float = getTextSize(settingsValues.textSizeFactor)
        // getTextSize already returns pixels, so COMPLEX_UNIT_PX avoids a second dp scaling.
        targetTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // Line height is lineSpacing times scaled size times lineHeightFactor, rounded; for
        // example, a 36 px size with lineSpacing 1.0 and factor 1.5 gives 54 px.
        TextViewCompat.setLineHeight(
            targetTextView,
            (settingsValues.lineSpacing * textSize * lineHeightFactor).roundToInt()
        )
    }

    fun getTextSize(textSizeFactor: Float = 1f): Float {
        return ViewUtils.dpToPx(textSize) * textSizeFactor
    }
}
