/*
 * Declares a speech engine's operations: voice, rate, pitch and language settings, text start, end
 * and word position listeners, speaking by request id, and mapping engine string indices to
 * display indices.
 */
package se.synenia.tts;

import java.util.Locale;

import unnamed.Utterance;

interface Tts {
    void shutdown();

    void setSpeechRate(float rate);

    void setPitch(float pitch);

    void setLanguage(Locale language);

    String getId();

    void setTextStartListener(TtsTextStartListener l);

    void setTextEndListener(TtsTextEndListener l);

    void setWordPosListener(TtsWordPosListener l);

    void speak(String text, int ttsRequestId);

    boolean isSpeaking();

    String getTtsString(Utterance utterance);

    int toDisplayIndex(Utterance utterance, int ttsStringIndex);

    TtsVoice[] getVoices();

    void setVoice(String voiceName, boolean isInApp);
}
