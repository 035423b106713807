package unnamed;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/** Material's colour helpers under the names the switch tint helper calls. */
public final class ThemeColors {
    private ThemeColors() {
    }

    /** The colour of theme attribute {@code attr} in the view's theme. */
    public static int resolveColor(int attr, View view) {
        return MaterialColors.getColor(view, attr);
    }

    /** {@code overlay} drawn with {@code alpha} over {@code background}. */
    public static int layer(int background, float alpha, int overlay) {
        return MaterialColors.layer(background, overlay, alpha);
    }
}
