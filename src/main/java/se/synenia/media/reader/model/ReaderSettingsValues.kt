/*
 * Holds the user's current reader preferences as one value.
 */
package se.synenia.media.reader.model

import android.graphics.Typeface

data class ReaderSettingsValues(
    val textSizeFactor: Float,
    val lineSpacing: Float,
    val lineWidth: Float,
    @JvmField val displayMode: AppDisplayMode,
    val isTtsEnabled: Boolean,
    @JvmField val typeface: Typeface
) {
    /**
     * Twice the scaled BODY size, so paragraph gaps grow with text size.
     */
    fun paragraphSpacing(): Float {
        return ReaderParagraphStyle.BODY.getTextSize(textSizeFactor) * 2
    }
}
