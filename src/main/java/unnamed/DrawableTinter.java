package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

/** Tints drawables through AndroidX's DrawableCompat. */
public final class DrawableTinter {

    private DrawableTinter() {
    }

    public static void setTint(Drawable drawable, @ColorInt int color) {
        DrawableCompat.setTint(drawable, color);
    }

    /** Tints a drawable that may be shared with others: its own mutated copy of the state is tinted. */
    public static void tint(Drawable drawable, @ColorInt int color) {
        DrawableCompat.setTint(drawable.mutate(), color);
    }
}
