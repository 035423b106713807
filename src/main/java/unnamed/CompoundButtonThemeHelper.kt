/*
 * Keeps the compound button's original button tint and the configuration's tint, keyed by
 * TintSource, and applies the one that currentTint chooses.
 */
package unnamed

import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton
import androidx.core.widget.CompoundButtonCompat
import java.util.EnumMap
import se.synenia.prenly.domain.model.color.ThemeConfig

/** Tints a check box's or radio button's button in the configuration's button colour. */
class CompoundButtonThemeHelper(view: CompoundButton) : TextViewThemeHelper(view) {
    private val buttonTints = EnumMap<TintSource, ColorStateList?>(TintSource::class.java)

    init {
        // Saved at construction so the original tint can be restored.
        buttonTints[TintSource.ORIGINAL] = CompoundButtonCompat.getButtonTintList(view)
    }

    override fun updateColors(theme: ThemeConfig.ButtonColors) {
        // Only the button background colour tints the button; the configured text colour is not
        // used here.
        buttonTints[TintSource.PRENLY] = ProjectColors.parseRgbColor(theme.backgroundColor)?.let(ColorStateList::valueOf)
    }

    override fun applyTo(view: View) {
        CompoundButtonCompat.setButtonTintList(view as CompoundButton, currentTint(buttonTints))
    }
}
