package unnamed;

/** The theme attributes the switch tint helper resolves. */
public final class ThemeAttr {
    public static final int colorControlActivated = androidx.appcompat.R.attr.colorControlActivated;
    public static final int colorOnSurface = com.google.android.material.R.attr.colorOnSurface;

    private ThemeAttr() {
    }
}
