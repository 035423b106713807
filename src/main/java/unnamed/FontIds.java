package unnamed;

/**
 * The app's font resource ids (R.font; the first commit's R.java has no font type). The type
 * takes the id 0x7f09 that R.java leaves free between drawable and fraction; res/values/public.xml
 * pins the fonts to these ids.
 */
public final class FontIds {
    public static final int font_lato = 0x7f090000;
    public static final int font_overall_default = 0x7f090001;

    private FontIds() {
    }
}
