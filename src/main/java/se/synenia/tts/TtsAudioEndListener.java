package se.synenia.tts;

/**
 * With held, a listener can tell a paused clip from a finished one.
 */
public interface TtsAudioEndListener {
    /** An audio clip [id] of [file] ended; [held] is true when it was stopped to be resumed. */
    void onAudioEnd(String id, String file, float startTime, float endTime, boolean held);
}
