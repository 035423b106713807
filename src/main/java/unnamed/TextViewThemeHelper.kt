/*
 * Keeps separate slots for a view's own colours and the brand colours. The own colours are
 * captured once, at construction. Each theme update refills the brand slots, leaving a slot null
 * when the colour does not parse or the mode is excluded. applyTo then sets the override, else the
 * brand colour, else the own colour.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import java.util.EnumMap
import se.synenia.prenly.domain.model.color.ThemeConfig

/**
 * Colours a text view's text and/or links, as [textStyle] says, in the brand colour of the
 * configuration's buttons; a colour in [colorOverrides] goes before it. No [textStyle] colours both.
 */
open class TextViewThemeHelper(view: TextView, private val textStyle: Set<ClickableMode>? = null) : ThemeTintHelper(view) {
    /**
     * Only the CUSTOM entry is read, and only for text colour. Callers apply a change with
     * applyTheme.
     */
    val colorOverrides: EnumMap<ThemeColorType, Int?> = EnumMap(ThemeColorType::class.java)
    private val textColors = EnumMap<TintSource, ColorStateList?>(TintSource::class.java)
    private val linkColors = EnumMap<TintSource, ColorStateList?>(TintSource::class.java)

    init {
        textColors[TintSource.ORIGINAL] = view.textColors
        linkColors[TintSource.ORIGINAL] = view.linkTextColors
    }

    override fun updateColors(theme: ThemeConfig.ButtonColors) {
        val brandColor = ProjectColors.parseRgbColor(theme.backgroundColor)?.let(ColorStateList::valueOf)
        // For example, with textStyle {LINKS} the text brand slot is null, so the text keeps its
        // own colour while the links get the brand colour.
        textColors[TintSource.PRENLY] = brandColor.takeIf { textStyle == null || ClickableMode.TEXT in textStyle }
        linkColors[TintSource.PRENLY] = brandColor.takeIf { textStyle == null || ClickableMode.LINKS in textStyle }
    }

    override fun applyTo(view: View) {
        val textView = view as TextView
        val override = colorOverrides[ThemeColorType.CUSTOM]
        val textColor = if (override != null) ColorStateList.valueOf(override) else currentTint(textColors)
        // With no colour available, the text colour is left as it is.
        textColor?.let(textView::setTextColor)
        currentTint(linkColors)?.let(textView::setLinkTextColor)
    }
}
