/*
 * Returns the view's z, which the platform defines as elevation plus translationZ, not elevation
 * alone.
 */
package unnamed;

import android.view.View;

public abstract class ViewElevationHelper {
    public static float getElevation(View view) {
        return view.getZ();
    }
}
