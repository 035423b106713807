/*
 * A single shared function object that hands back the thumb drawable of the switch it is given.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.appcompat.widget.SwitchCompat;

/** SwitchCompat::getThumbDrawable as the switch tint helper takes it. */
public final class ThumbDrawableGetter implements Function1 {
    public static final ThumbDrawableGetter INSTANCE = new ThumbDrawableGetter();

    @Override
    public final Object invoke(Object p0) {
        // Any argument that is not a SwitchCompat throws ClassCastException here.
        return ((SwitchCompat) p0).getThumbDrawable();
    }
}
