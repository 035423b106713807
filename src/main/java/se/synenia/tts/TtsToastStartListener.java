/*
 * Told when a toast utterance starts, with its text and id.
 */
package se.synenia.tts;

public interface TtsToastStartListener {
    void onToastStart(String text, int utteranceId);
}
