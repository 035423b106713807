/*
 * Wraps an AppDisplayMode and replaces only its accent colors with a configured button color.
 * Every property forwards to the delegate. Only getColor substitutes the parsed button background
 * for accentColor and accentBorderColor. It darkens or desaturates that color for the inverted and
 * sepia modes and falls back to the delegate when no usable color is configured.
 */
package se.synenia.media.reader.model

import android.content.Context
import android.graphics.Color
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.parseRgbColor

data class ThemedDisplayMode(private val buttonColors: ThemeConfig.ButtonColors, private val delegate: AppDisplayMode) : DisplayMode {
    override val nameRef: Int
        get() = delegate.nameRef
    override val index: Int
        get() = delegate.index
    override val backgroundColor: Int
        get() = delegate.backgroundColor
    override val foregroundColor: Int
        get() = delegate.foregroundColor
    override val barBackgroundColor: Int
        get() = delegate.barBackgroundColor
    override val dialogBackgroundColor: Int
        get() = delegate.dialogBackgroundColor
    /**
     * Returns the delegate's accent, not the themed one; the button color is only seen through
     * getColor.
     */
    override val accentColor: Int
        get() = delegate.accentColor
    override val accentBorderColor: Int
        get() = delegate.accentBorderColor
    override val accentComplementaryColor: Int
        get() = delegate.accentComplementaryColor
    override val articleListItemSectionTextColor: Int
        get() = delegate.articleListItemSectionTextColor
    override val articleListItemSelectionDividerColor: Int
        get() = delegate.articleListItemSelectionDividerColor
    override val articleListItemSelectionIndicatorColor: Int
        get() = delegate.articleListItemSelectionIndicatorColor
    override val articleAudioDefaultColor: Int
        get() = delegate.articleAudioDefaultColor
    override val articleAudioActiveColor: Int
        get() = delegate.articleAudioActiveColor
    override val factBoxColor: Int
        get() = delegate.factBoxColor
    override val ttsSpeedPopupBackground: Int
        get() = delegate.ttsSpeedPopupBackground
    override val ttsSpeedPopupTextColor: Int
        get() = delegate.ttsSpeedPopupTextColor
    override val ttsSpeedPopupDividerColor: Int
        get() = delegate.ttsSpeedPopupDividerColor

    override val buttonId: Int
        get() = delegate.buttonId

    // Scales saturation and brightness relative to their current values, clamped to [0, 1]
    private fun adjustColor(color: Int, saturationAdjust: Float = 0f,
                            brightnessAdjust: Float = 0f): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        // Adjustments are fractions of the current value: saturation 0.8 with -0.1 becomes 0.72,
        // and brightness 0.9 with +0.2 would clamp to 1.
        hsv[1] = (saturationAdjust * hsv[1] + hsv[1]).coerceIn(0f, 1f)
        hsv[2] = (brightnessAdjust * hsv[2] + hsv[2]).coerceIn(0f, 1f)

        return Color.HSVToColor(hsv)
    }

    override fun getColor(colorType: DisplayMode.ColorType, context: Context): Int {
        return when (colorType) {
            // A null backgroundColor or one that parseRgbColor rejects yields null here, so the
            // elvis below hands the request to the delegate.
            DisplayMode.ColorType.accentColor,
            DisplayMode.ColorType.accentBorderColor ->
                buttonColors.backgroundColor?.let { parseRgbColor(it)?.toInt() }
                    ?.let {
                        // This when is the lambda's result and must cover every AppDisplayMode
                        // entry, so adding a mode needs a branch here.
                        when (delegate) {
                            // Inverted lowers saturation by 10% and brightness by 20% of their
                            // current values.
                            AppDisplayMode.INVERTED ->
                                adjustColor(it, saturationAdjust = -0.1f,
                                    brightnessAdjust = -0.2f)
                            AppDisplayMode.SEPIA ->
                                adjustColor(it, brightnessAdjust = -0.05f)
                            AppDisplayMode.NORMAL -> it
                        }
                    }

            else -> null
        } ?: delegate.getColor(colorType, context)
    }
}
