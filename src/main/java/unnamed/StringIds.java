package unnamed;

/**
 * Strings the screens show that the first commit's R.java files lack. They take the ids after the
 * last string of R.java (0x7f130512); res/values/screens.xml pins them to these ids.
 */
public final class StringIds {
    public static final int episodes = 0x7f130513;
    public static final int load_more_episodes = 0x7f130514;

    private StringIds() {
    }
}
