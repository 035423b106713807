/*
 * Shared sX0 shapes built once at class load, each with the same GK value on all four corners: 28,
 * 4, 16, 12 and 8. Reusing these constants avoids creating a new shape for every use.
 */
package unnamed;

public abstract class ShapeDefaults {
    public static final sX0 rounded28 = new sX0(new GK(28.0f), new GK(28.0f), new GK(28.0f), new GK(28.0f));
    public static final sX0 rounded4 = new sX0(new GK(4.0f), new GK(4.0f), new GK(4.0f), new GK(4.0f));
    public static final sX0 rounded16 = new sX0(new GK(16.0f), new GK(16.0f), new GK(16.0f), new GK(16.0f));
    public static final sX0 rounded12 = new sX0(new GK(12.0f), new GK(12.0f), new GK(12.0f), new GK(12.0f));
    public static final sX0 rounded8 = new sX0(new GK(8.0f), new GK(8.0f), new GK(8.0f), new GK(8.0f));
}
