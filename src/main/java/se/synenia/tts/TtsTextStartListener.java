/*
 * Told when speaking a text starts, with its text and utterance id.
 */
package se.synenia.tts;

public interface TtsTextStartListener {
    void onTextStart(String text, int utteranceId);
}
