package unnamed;

/**
 * The theme attributes naming the app's fonts (R.attr; the first commit's R.java lacks them).
 * res/values/ui.xml declares and pins them to these ids of the attr type (0x7f01 for this aapt).
 */
public final class FontAttrs {
    public static final int font_lato = 0x7f010600;
    public static final int font_overall_default = 0x7f010601;

    private FontAttrs() {
    }
}
