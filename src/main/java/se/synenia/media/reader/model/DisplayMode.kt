/*
 * Describes a reader display mode: identifiers for its picker button, name resource and position,
 * plus a fixed palette of color values. ColorType names thirteen of those colors so getColor can
 * look one up by key; the three text-to-speech popup colors have no ColorType entry and can only
 * be read through their properties.
 */
package se.synenia.media.reader.model

import android.content.Context

interface DisplayMode {
    val buttonId: Int
    val nameRef: Int
    val index: Int
    val backgroundColor: Int
    val foregroundColor: Int
    val barBackgroundColor: Int
    val dialogBackgroundColor: Int
    val accentColor: Int
    val accentBorderColor: Int
    val accentComplementaryColor: Int
    val articleListItemSectionTextColor: Int
    val articleListItemSelectionDividerColor: Int
    val articleListItemSelectionIndicatorColor: Int
    val articleAudioDefaultColor: Int
    val articleAudioActiveColor: Int
    val factBoxColor: Int
    val ttsSpeedPopupBackground: Int
    val ttsSpeedPopupTextColor: Int
    val ttsSpeedPopupDividerColor: Int

    /**
     * Entry names match the color property names above, one for one.
     */
    enum class ColorType {
        backgroundColor,
        foregroundColor,
        barBackgroundColor,
        dialogBackgroundColor,
        accentColor,
        accentBorderColor,
        accentComplementaryColor,
        articleListItemSectionTextColor,
        articleListItemSelectionDividerColor,
        articleListItemSelectionIndicatorColor,
        articleAudioDefaultColor,
        articleAudioActiveColor,
        factBoxColor
    }

    fun getColor(colorType: ColorType, context: Context): Int
}
