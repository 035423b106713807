package unnamed;

/**
 * View tag ids the first commit's R.java lacks (R.id). They take the ids after R.java's last id
 * (0x7f0b055d); res/values/ui.xml pins them to these ids.
 */
public final class ViewIds {
    /** The tag under which a view inflated with usePrenlyBrandColors holds its theme helper. */
    public static final int prenly_theme_helper = 0x7f0b055e;

    /**
     * Private, so the class only holds constants and isn't instantiated.
     */
    private ViewIds() {
    }
}
