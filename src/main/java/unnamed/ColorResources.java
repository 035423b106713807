/*
 * Two overloads: one resolves a colour from a context, the other from resources with an explicit
 * theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/** Resolves colour resources through AndroidX's compat helpers. */
public final class ColorResources {

    private ColorResources() {
    }

    @ColorInt
    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    @ColorInt
    public static int getColor(Resources resources, @ColorRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getColor(resources, id, theme);
    }
}
