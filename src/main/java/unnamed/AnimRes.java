package unnamed;

/**
 * The slide animations of the app's activities (R.anim; the first commit's R.java lacks them). The
 * type takes the id 0x7f0d that R.java leaves free between integer and layout (this aapt wants attr
 * as the first type, so R.java's 0x7f01 can't be pinned); res/values/screens.xml pins them.
 */
public final class AnimRes {
    public static final int slide_in_left = 0x7f0d0000;
    public static final int slide_in_right = 0x7f0d0001;
    public static final int slide_out_left = 0x7f0d0002;
    public static final int slide_out_right = 0x7f0d0003;

    private AnimRes() {
    }
}
