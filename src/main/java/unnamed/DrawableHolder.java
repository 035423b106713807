/*
 * Abstract contract for an object that exposes a Drawable and its nE0 source, accepts a
 * Drawable.Callback and can be told to invalidate.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableHolder {
    public abstract Drawable getDrawable();
    public abstract nE0 getDrawableSource();

    public abstract void setCallback(Drawable.Callback callback);

    public abstract void invalidate();
}
