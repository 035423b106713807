package se.synenia.tts;

import java.util.Locale;

/** A voice the app can read aloud with, as the service offers it. */
public interface Voice {
    Locale getLanguage();

    String getName();

    /** Makes this the voice the service speaks with; [saveVoice] tells the engine it was chosen. */
    void setActive(boolean saveVoice);

    /**
     * Tells the voices of the system TTS apart from the others.
     */
    boolean isSystemVoice();
}
