/*
 * Receives a word's position as its start offset and its length.
 */
package se.synenia.tts;

public interface TtsWordPosListener {
    void onWordPos(int wordStartPos, int wordLength);
}
