package se.synenia.tts;

/** Finds the audio files the player plays. */
public interface FileManager {
    /**
     * Answers whether path exists, without extracting it as extractToTempFile does.
     */
    boolean fileExists(String path);

    /** Makes the file at [path] playable from the file system; answers its path there, or "" on failure. */
    String extractToTempFile(String path);
}
