package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/** The shrunk name the views tint drawables by: androidx's {@link DrawableCompat}. */
public final class DrawableTint {
    private DrawableTint() {}

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
