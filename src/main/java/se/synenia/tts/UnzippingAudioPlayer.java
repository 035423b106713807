/*
 * Plays clips stored in a zip package by extracting each to a temp file on first use and caching
 * full path to temp path in mTempFiles. A cached temp file is reused only while it still exists;
 * otherwise the clip is extracted again. If extraction fails, the listener gets onClipEnd(false)
 * and nothing plays.
 */
package se.synenia.tts;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/**
 * Extracts clips in audio directory from zip package.
 */
public class UnzippingAudioPlayer extends AudioPlayer {
    /**
     * Keys are the root path plus the relative name, so the same clip under another root is cached
     * separately.
     */
    private final Hashtable<String, String> mTempFiles = new Hashtable<String, String>();

    public UnzippingAudioPlayer(Context context, FileManager fileManager) {
        super(context, fileManager);
    }

    @Override
    public void play(String relativeFileName, float leftVolume, float rightVolume, boolean loop, ClipEndListener clipEndListener) {
        // An empty name returns without calling the listener, unlike a failed extraction.
        if (relativeFileName.length() == 0) {
            return;
        }

        String fullFileName = getRootPath() + "/" + relativeFileName;
        String audioFileName = "";
        if (mTempFiles.containsKey(fullFileName)) {
            audioFileName = mTempFiles.get(fullFileName);
            if (!getFileManager().fileExists(audioFileName)) {
                audioFileName = "";
                mTempFiles.remove(fullFileName);
            }
        }

        if (audioFileName.length() == 0) {
            // An empty string from extractToTempFile is the only failure signal checked here.
            audioFileName = getFileManager().extractToTempFile(fullFileName);
            if (audioFileName.length() == 0) {
                Log.e("SpeechApp", "TtsBase: Failed to extract file from zip: " + relativeFileName);
                if (clipEndListener != null) {
                    clipEndListener.onClipEnd(false);
                }
                return;
            }

            mTempFiles.put(fullFileName, audioFileName);
        }

        super.play(audioFileName, leftVolume, rightVolume, loop, clipEndListener);
    }

    @Override
    public void stop() {
        super.stop();
    }
}
