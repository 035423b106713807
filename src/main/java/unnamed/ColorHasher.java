package unnamed;

/** The decompiled code's outlined arithmetic and string joins. */
public final class ColorHasher {
    private ColorHasher() {}

    /** {@code (a - b) * t + c}: the point at {@code t} on the line through {@code b} and {@code a}, from {@code c}. */
    public static double addScaledDifference(double a, double b, double t, double c) {
        return (a - b) * t + c;
    }

    /** {@code value} scaled by {@code scale} about {@code pivot}. */
    public static double scaleAround(double value, double pivot, double scale, double pivotAgain) {
        return addScaledDifference(value, pivot, scale, pivotAgain);
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String p(String first, String second) {
        return first + second;
    }
}
