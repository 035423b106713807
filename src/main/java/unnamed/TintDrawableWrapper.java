package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat;

/** Draws {@code drawable} and hands each tint list set on it to {@code onTintList} first. */
public final class TintDrawableWrapper extends DrawableWrapperCompat {
    private final Function1 onTintList;

    public TintDrawableWrapper(Drawable drawable, Function1 onTintList) {
        super(drawable);
        this.onTintList = onTintList;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // Runs before the wrapped drawable is tinted, so the callback sees each tint list, null
        // included, first.
        this.onTintList.invoke(tint);
        super.setTintList(tint);
    }
}
