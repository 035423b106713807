/*
 * Keeps two tint sets per part of the button, keyed by TintSource: the ORIGINAL tints read from
 * the view at construction, and the PRENLY tints from the configuration. applyTo writes the set
 * that currentTint chooses.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import com.google.android.material.button.MaterialButton
import java.util.EnumMap
import se.synenia.prenly.domain.model.color.ThemeConfig

/** Gives a button the configuration's button colours: its background and its text. */
class ButtonThemeHelper(view: MaterialButton) : TextViewThemeHelper(view) {
    private val backgroundTints = EnumMap<TintSource, ColorStateList?>(TintSource::class.java)
    private val textTints = EnumMap<TintSource, ColorStateList?>(TintSource::class.java)

    init {
        // Captured before any theme is applied, so the view's own tints stay available to
        // currentTint.
        backgroundTints[TintSource.ORIGINAL] = view.backgroundTintList
        textTints[TintSource.ORIGINAL] = view.textColors
    }

    override fun updateColors(theme: ThemeConfig.ButtonColors) {
        // A colour that parseRgbColor cannot read is stored as null.
        backgroundTints[TintSource.PRENLY] = ProjectColors.parseRgbColor(theme.backgroundColor)?.let(ColorStateList::valueOf)
        textTints[TintSource.PRENLY] = ProjectColors.parseRgbColor(theme.textColor)?.let(ColorStateList::valueOf)
    }

    override fun applyTo(view: View) {
        val button = view as MaterialButton
        button.backgroundTintList = currentTint(backgroundTints)
        // The text colour is only set when the chosen tint is not null, whereas the background
        // tint is set even when it is null.
        currentTint(textTints)?.let(button::setTextColor)
    }
}
