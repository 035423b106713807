package unnamed;

/**
 * Colours the code reads that the first commit's R.java files lack (R.color). They take the ids
 * after the last colour of R.java and ColorResourceIds (0x7f060505); res/values/screens.xml pins
 * them to these ids.
 */
public final class ColorRes {
    public static final int primary_color = 0x7f060506;

    private ColorRes() {
    }
}
