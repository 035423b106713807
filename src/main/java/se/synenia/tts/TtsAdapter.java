package se.synenia.tts;

/** What the TTS service needs from the app: the user's voice settings and a log. */
public interface TtsAdapter {
    void debugLog(String message);

    float getSpeechRate();

    float getSpeechPitch();

    /**
     * The user's chosen voice, read and written by name as a String.
     */
    String getSelectedVoice();

    void setSelectedVoice(String voice);

    /**
     * Called with a text that no voice can speak; answers how many milliseconds to wait before the
     * text counts as spoken (0 for at once).
     */
    long onUnspokenUtterance(String text);
}
