package se.synenia.tts;

import java.util.Locale;

/** A voice of one TTS engine. */
public interface TtsVoice {
    Locale getLanguage();

    String getName();

    /**
     * The engine that owns this voice; a voice belongs to one engine.
     */
    Tts getTts();
}
