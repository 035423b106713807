/*
 * Forwards a hyphenation frequency for a StaticLayout.Builder to
 * LayoutBuilders.applyHyphenationFrequency.
 */
package unnamed;

import android.text.StaticLayout;

import org.jetbrains.annotations.NotNull;

public abstract class StaticLayoutHelper {
    @NotInlined
    public static final void setHyphenationFrequency(@NotNull StaticLayout.Builder builder, int syllable) {
        LayoutBuilders.applyHyphenationFrequency(builder, syllable);
    }
}
