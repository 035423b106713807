/*
 * Three names for ContextCompat.getColor; each gives the same colour int, resolved with the
 * context's theme.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** {@link ContextCompat#getColor} under the shrunk names its callers use. */
public final class ColorResolver {
    private ColorResolver() {}

    /**
     * The resource id must exist, or Resources.NotFoundException is thrown.
     */
    public static int resolve(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int resolveColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
