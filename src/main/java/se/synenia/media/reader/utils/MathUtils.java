package se.synenia.media.reader.utils;

/**
 * Utility class for math operations
 */
public class MathUtils {

    /**
     * Return a new value clamped between a min and a max value
     *
     * @param value The value
     * @param min   Min value. Clamps to this value if value &lt; min.
     * @param max   Max value. Clamps to this value if value &gt; max.
     * @param <T>   The type
     * @return The clamped value
     */
    public static <T extends Comparable> T clamp(T value, T min, T max) {
        // min is tested first. No check is made that min ≤ max.
        if (value.compareTo(min) < 0) {
            return min;
        } else if (value.compareTo(max) > 0) {
            return max;
        } else {
            return value;
        }
    }

    /**
     * Modulus operation.
     *
     * @param a The dividend
     * @param n The divisor
     * @return a mod n, with correct behaviour for negative a
     */
    public static int mod(int a, int n) {
        // Java's % keeps the dividend's sign, so mod(-1, 5) gives -1 + 5 = 4. n = 0 throws
        // ArithmeticException.
        int r = a % n;
        return r >= 0 ? r : r + n;
    }

    /**
     * Clamp x with rubber-band-like movement
     *
     * @param x    the value to clamp
     * @param min  minimum padding outside lim1
     * @param lim1 The minimum, inside of which the animation will not start
     * @param lim2 The limit, on which the animation settles
     * @param max  maximum padding outside lim2
     * @return x between min and max if x would exceed lim1 or lim2, or the limit
     */
    public static double rubberClamp(double x, double min, double lim1, double lim2, double max) {
        // The negated comparisons make a NaN bound throw as well.
        if (!(min <= lim1) || !(lim1 <= lim2) || !(lim2 <= max)) {
            throw new IllegalArgumentException();
        }
        if (x < lim1) {
            return rubberLimit(x, lim1, min);
        } else if(x > lim2) {
            return rubberLimit(x, lim2, max);
        } else {
            return x;
        }
    }

    /**
     * Return a value that corresponds to how an object would react when attached to a range by a spring
     *
     * @param x     The current position
     * @param min   The minimum value of the range
     * @param max   The maximum value of the range
     * @param k     The spring force constant
     * @param b     The damping force constant
     * @return The position, clamped with spring force between the min and the max values
     */
    public static double springLimit(double x, double min, double max, double k, double b) {
        // Outside the range, the overshoot is scaled by |k|/|b|: x = 12, max = 10, k = 1, b = 2
        // gives 11. b = 0 gives an infinite result.
        if (min > max) {
            throw new IllegalArgumentException();
        }
        final double km = Math.abs(k);
        final double kb = Math.abs(b);
        double limit;
        if (x >= min && x <= max) {
            // No limiting required if we are confined to the range already
            limit = x;
        } else if (x < min) {
            // Snap back with spring force
            limit = (x - min) * km / kb + min;
        } else {
            // Snap back with spring force
            limit = (x - max) * km / kb + max;
        }
        return limit;
    }

    /**
     * Linear interpolation between start and stop
     *
     * @param start The start value
     * @param stop  The end value
     * @param i     The interpolation, {@code 0 &le; i &le; 1}
     * @return The interpolated value
     */
    public static double lerp(double start, double stop, double i) {
        // Written as a weighted sum, so i = 1 returns stop exactly for finite start.
        return start * (1.0 - i) + stop * i;
    }

    /**
     * Limit {@code a} once it passes {@code lim}, so that it approaches {@code b} asymptotically.
     *
     * @param a   The value
     * @param lim The boundary
     * @param b   The value approached past the boundary
     * @return {@code a} if it has not passed {@code lim}, else a value between {@code lim} and {@code b}
     */
    public static double rubberLimit(double a, double lim, double b) {
        // Returns a unchanged while it is on the inner side of lim, with equality counting as
        // inside. Either direction of b works.
        if ((b > lim && a <= lim) || (b < lim && a >= lim)) {
            return a;
        }
        final double i = b - lim;
        // Distance past the boundary, relative to the padding, shifted to start at 1
        final double r = (a - lim) / i + 1;

        // 1 - 1/r goes from 0 towards 1 as r grows
        return (1 - (1/r)) * i + lim;
    }
}
