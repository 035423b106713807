/*
 * Told when a toast utterance ends; interrupted marks an early stop.
 */
package se.synenia.tts;

public interface TtsToastEndListener {
    void onToastEnd(String text, int utteranceId, boolean interrupted);
}
