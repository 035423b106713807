/*
 * Gives seconds since an elapsedRealtimeNanos reading, for example 2.5 for a start 2,500,000,000
 * ns earlier.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ElapsedTimeUtil {
   public static final int ZERO_VALUE = 0;
   public static final double nanosecond = 1.0 / Math.pow(10.0, 9.0);

   public static double getElapsedSeconds(long startNanos) {
      return (double)(SystemClock.elapsedRealtimeNanos() - startNanos) * nanosecond;
   }
}
