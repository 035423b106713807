package unnamed;

/**
 * The attributes of the app's text views and brand-coloured views (R.styleable; the first commit's
 * R.java lacks them). res/values/ui.xml declares the attributes and pins them to these ids; each
 * array is sorted by id as aapt sorts a styleable.
 */
public final class Styleables {
    public static final int prenlyBrandTextColorStyle = 0x7f010602;
    public static final int prenlyTextStyle = 0x7f010603;
    public static final int usePrenlyBrandColors = 0x7f010604;

    public static final int[] PrenlyTextView = {android.R.attr.textStyle, prenlyTextStyle};
    public static final int PrenlyTextView_android_textStyle = 0;
    public static final int PrenlyTextView_prenlyTextStyle = 1;

    public static final int[] PrenlyThemedView = {prenlyBrandTextColorStyle, usePrenlyBrandColors};
    public static final int PrenlyThemedView_prenlyBrandTextColorStyle = 0;
    public static final int PrenlyThemedView_usePrenlyBrandColors = 1;

    private Styleables() {
    }
}
