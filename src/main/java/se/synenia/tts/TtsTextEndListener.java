package se.synenia.tts;

/**
 * Called whether the text ended or was cut off; interrupted tells which.
 */
public interface TtsTextEndListener {
    /** [interrupted] is true when the text was stopped before it was spoken to its end. */
    void onTextEnd(String text, int utteranceId, boolean interrupted);
}
