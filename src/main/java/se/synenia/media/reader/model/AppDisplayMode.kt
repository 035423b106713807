/*
 * Each theme is an enum constant that carries resource ids, not resolved colours: a stored index,
 * a settings button id, a name string and sixteen colour resource ids that fill the DisplayMode
 * properties. Callers get a colour through getColor, which picks the resource for a ColorType and
 * resolves it with the caller's context, so the result follows that context's resources. The
 * companion maps a stored index or a clicked view id back to a theme, so the settings screen and
 * the stored preference share one list of constants.
 */
package se.synenia.media.reader.model

import android.content.Context
import androidx.core.content.ContextCompat
import se.synenia.media.reader.R
import unnamed.ColorResourceIds
import se.synenia.media.reader.base.R as BaseR

/**
 * The reader's colour themes (white, sepia, black), each with its colour resources, its button in
 * the reader settings and its place in the stored setting.
 */
enum class AppDisplayMode(
    override val index: Int,
    override val buttonId: Int,
    override val nameRef: Int,
    override val backgroundColor: Int,
    override val foregroundColor: Int,
    override val barBackgroundColor: Int,
    override val dialogBackgroundColor: Int,
    override val accentColor: Int,
    override val accentBorderColor: Int,
    override val accentComplementaryColor: Int,
    override val articleListItemSectionTextColor: Int,
    override val articleListItemSelectionDividerColor: Int,
    override val articleListItemSelectionIndicatorColor: Int,
    override val articleAudioDefaultColor: Int,
    override val articleAudioActiveColor: Int,
    override val factBoxColor: Int,
    override val ttsSpeedPopupBackground: Int,
    override val ttsSpeedPopupTextColor: Int,
    override val ttsSpeedPopupDividerColor: Int,
) : DisplayMode {
    /**
     * Arguments follow the constructor order exactly, so a resource placed one slot off lands on
     * the wrong property without any error; the audio default and active colours reuse the
     * foreground and accent resources, and the accent border uses the default highlight.
     */
    NORMAL(
        0, R.id.display_mode_white_button, BaseR.string.reader_white,
        ColorResourceIds.articlePageNormalBackground, ColorResourceIds.articlePageNormalForeground,
        ColorResourceIds.articlePageNormalBarBackground, ColorResourceIds.articlePageNormalDialogBackground,
        ColorResourceIds.articlePageNormalAccent, ColorResourceIds.articlePageNormalHighlightDefault,
        ColorResourceIds.articlePageNormalAccentComplementary, ColorResourceIds.articlePageNormalSubtitle,
        ColorResourceIds.articlePageNormalSeparator, ColorResourceIds.articlePageNormalCellSelectedBackground,
        ColorResourceIds.articlePageNormalForeground, ColorResourceIds.articlePageNormalAccent,
        ColorResourceIds.articlePageNormalPartFragmentBackground, ColorResourceIds.articlePageNormalPopupViewBackground,
        ColorResourceIds.articlePageNormalPopupViewForeground, ColorResourceIds.articlePageNormalPopupViewSeparator,
    ),
    /**
     * Index 1 is the value stored for sepia; changing an index makes choices stored earlier
     * resolve to another theme or fall back to white.
     */
    SEPIA(
        1, R.id.display_mode_sepia_button, BaseR.string.reader_sepia,
        ColorResourceIds.articlePageSepiaBackground, ColorResourceIds.articlePageSepiaForeground,
        ColorResourceIds.articlePageSepiaBarBackground, ColorResourceIds.articlePageSepiaDialogBackground,
        ColorResourceIds.articlePageSepiaAccent, ColorResourceIds.articlePageSepiaHighlightDefault,
        ColorResourceIds.articlePageSepiaAccentComplementary, ColorResourceIds.articlePageSepiaSubtitle,
        ColorResourceIds.articlePageSepiaSeparator, ColorResourceIds.articlePageSepiaCellSelectedBackground,
        ColorResourceIds.articlePageSepiaForeground, ColorResourceIds.articlePageSepiaAccent,
        ColorResourceIds.articlePageSepiaPartFragmentBackground, ColorResourceIds.articlePageSepiaPopupViewBackground,
        ColorResourceIds.articlePageSepiaPopupViewForeground, ColorResourceIds.articlePageSepiaPopupViewSeparator,
    ),
    /**
     * The inverted theme fills the same slots from the inverted resource set.
     */
    INVERTED(
        2, R.id.display_mode_inverted_button, BaseR.string.reader_black,
        ColorResourceIds.articlePageInvertedBackground, ColorResourceIds.articlePageInvertedForeground,
        ColorResourceIds.articlePageInvertedBarBackground, ColorResourceIds.articlePageInvertedDialogBackground,
        ColorResourceIds.articlePageInvertedAccent, ColorResourceIds.articlePageInvertedHighlightDefault,
        ColorResourceIds.articlePageInvertedAccentComplementary, ColorResourceIds.articlePageInvertedSubtitle,
        ColorResourceIds.articlePageInvertedSeparator, ColorResourceIds.articlePageInvertedCellSelectedBackground,
        ColorResourceIds.articlePageInvertedForeground, ColorResourceIds.articlePageInvertedAccent,
        ColorResourceIds.articlePageInvertedPartFragmentBackground, ColorResourceIds.articlePageInvertedPopupViewBackground,
        ColorResourceIds.articlePageInvertedPopupViewForeground, ColorResourceIds.articlePageInvertedPopupViewSeparator,
    );

    /**
     * Returns a colour int, not a resource id: the theme's resource for the given type, resolved
     * through ContextCompat, which throws when the id names no colour in that context.
     */
    override fun getColor(colorType: DisplayMode.ColorType, context: Context): Int {
        // The when is an expression over the enum, so it must cover every ColorType, and a new
        // type won't compile until it gets a branch here; the three tts popup resources have no
        // type and are read through their properties, not here.
        val colorRes = when (colorType) {
            DisplayMode.ColorType.backgroundColor -> backgroundColor
            DisplayMode.ColorType.foregroundColor -> foregroundColor
            DisplayMode.ColorType.barBackgroundColor -> barBackgroundColor
            DisplayMode.ColorType.dialogBackgroundColor -> dialogBackgroundColor
            DisplayMode.ColorType.accentColor -> accentColor
            DisplayMode.ColorType.accentBorderColor -> accentBorderColor
            DisplayMode.ColorType.accentComplementaryColor -> accentComplementaryColor
            DisplayMode.ColorType.articleListItemSectionTextColor -> articleListItemSectionTextColor
            DisplayMode.ColorType.articleListItemSelectionDividerColor -> articleListItemSelectionDividerColor
            DisplayMode.ColorType.articleListItemSelectionIndicatorColor -> articleListItemSelectionIndicatorColor
            DisplayMode.ColorType.articleAudioDefaultColor -> articleAudioDefaultColor
            DisplayMode.ColorType.articleAudioActiveColor -> articleAudioActiveColor
            DisplayMode.ColorType.factBoxColor -> factBoxColor
        }
        return ContextCompat.getColor(context, colorRes)
    }

    /**
     * Both lookups scan the three entries in declaration order and return the first match, so a
     * duplicate index or button id would resolve to the earlier constant.
     */
    companion object {
        /** The theme stored at [index]; the white theme for an index no theme has. */
        @JvmStatic
        fun fromIndex(index: Int): AppDisplayMode = entries.firstOrNull { it.index == index } ?: NORMAL

        /** The theme of a button of the reader settings, or null for another view. */
        @JvmStatic
        fun fromButtonId(buttonId: Int): AppDisplayMode? = entries.firstOrNull { it.buttonId == buttonId }
    }
}
