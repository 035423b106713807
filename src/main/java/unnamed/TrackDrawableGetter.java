/*
 * A single shared function object that hands back the track drawable of the switch it is given.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.appcompat.widget.SwitchCompat;

/** SwitchCompat::getTrackDrawable as the switch tint helper takes it. */
public final class TrackDrawableGetter implements Function1 {
    public static final TrackDrawableGetter INSTANCE = new TrackDrawableGetter();

    @Override
    public final Object invoke(Object p0) {
        // Any argument that is not a SwitchCompat throws ClassCastException here.
        return ((SwitchCompat) p0).getTrackDrawable();
    }
}
