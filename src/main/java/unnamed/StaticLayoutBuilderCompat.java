/*
 * Static helpers that forward to StaticLayout.Builder setters and to a few Context calls, so
 * callers reach these platform methods through plain static methods. The setters change the
 * builder passed in and drop the builder the platform returns.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class StaticLayoutBuilderCompat {

    public static int checkMediaLocationPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling process.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static StaticLayout.Builder obtainBuilder(int i, int i2, TextPaint textPaint, CharSequence charSequence) {
        // Lays out charSequence from index 0 to i, with i2 as the layout width.
        return StaticLayout.Builder.obtain(charSequence, 0, i, textPaint, i2);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean z) {
        builder.setIncludePad(z);
    }

    public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt truncateAt) {
        builder.setEllipsize(truncateAt);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int i) {
        builder.setMaxLines(i);
    }

    /**
     * inArr holds left indents and inArr2 right indents, one entry per line.
     */
    public static void setIndents(StaticLayout.Builder builder, int[] inArr, int[] inArr2) {
        builder.setIndents(inArr, inArr2);
    }

    /**
     * f is added to each line's spacing and f2 multiplies it.
     */
    public static void setLineSpacing(StaticLayout.Builder builder, float f, float f2) {
        builder.setLineSpacing(f, f2);
    }

    public static void setHyphenationFrequency(StaticLayout.Builder builder, int frequency) {
        builder.setHyphenationFrequency(frequency);
    }

    public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment align) {
        builder.setAlignment(align);
    }

    public static void setEllipsizedWidth(StaticLayout.Builder builder, int i) {
        builder.setEllipsizedWidth(i);
    }

    public static void setBreakStrategy(StaticLayout.Builder builder, int i) {
        builder.setBreakStrategy(i);
    }

    public static Object getUserManager(Context context) {
        // Looks the service up by class and returns it untyped as Object.
        return context.getSystemService(UserManager.class);
    }

    public static int checkUpdateDeviceStatsPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this permission.
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

}
