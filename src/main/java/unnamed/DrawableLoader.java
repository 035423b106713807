package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/** Loads drawables through AndroidX's compat helpers. */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    /** The drawable of the context's theme (ContextCompat). */
    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /** The drawable styled by {@code theme} (ResourcesCompat). */
    @Nullable
    public static Drawable getDrawable(Resources resources, @DrawableRes int id, @Nullable Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    /** The drawable, vector drawables included, of the context's theme (AppCompatResources). */
    @Nullable
    public static Drawable load(Context context, @DrawableRes int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
