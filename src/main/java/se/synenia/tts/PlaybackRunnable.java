/*
 * Delivers a playback-end notification as a Runnable. run uses kind to choose notifyAudioEnd on an
 * AudioPlayback or notifyStreamEnd on a StreamPlayback, casting the stored playback to match and
 * passing flag through.
 */
package se.synenia.tts;

public final class PlaybackRunnable implements Runnable {
    public final boolean flag;
    public final TtsService.MediaPlayback playback;
    // 0 selects the audio playback, anything else the stream playback
    public final int kind;

    public PlaybackRunnable(TtsService.MediaPlayback playback, boolean flag, int kind) {
        this.kind = kind;
        this.playback = playback;
        this.flag = flag;
    }

    public final void run() {
        switch(kind) {
            case 0: {
                TtsService.AudioPlayback.notifyAudioEnd(((TtsService.AudioPlayback)playback),
                        flag);
                break;
            }
            default: {
                TtsService.StreamPlayback.notifyStreamEnd(((TtsService.StreamPlayback)playback),
                        flag);
            }
        }
    }
}
