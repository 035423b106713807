package unnamed;

/** The bool resources that the start page components read (a shrunk R.bool): isTablet, true from sw600dp (res/values-sw600dp). */
public final class BoolResources {
    public static final int isTablet = 0x7f050009;

    private BoolResources() {
    }
}
