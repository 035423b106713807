package se.synenia.tts;

/**
 * Resource id constants.
 */
public final class R {
    private R() {}

    public static final class string {
        public static final int standard_voice_name = 2131952735;
        public static final int notification_standard_voice_chosen = 2131952532;
        public static final int tts_missing = 2131952867;

        private string() {}
    }

    public static final class raw {
        public static final int talsyntessaknas = 2131886089;

        private raw() {}
    }
}
