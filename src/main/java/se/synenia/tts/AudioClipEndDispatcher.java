/*
 * Routes a clip-end callback from the audio player to one of two playback types. onClipEnd uses
 * kind to pick AudioPlayback or StreamPlayback, casts the stored playback to that type and hands
 * the success flag to its static postStartPlayback.
 */
package se.synenia.tts;

public final class AudioClipEndDispatcher implements AudioPlayer.ClipEndListener {
    public final TtsService.MediaPlayback playback;
    // 0 selects the audio playback, anything else the stream playback
    public final int kind;

    public AudioClipEndDispatcher(TtsService.MediaPlayback playback, int kind) {
        this.kind = kind;
        this.playback = playback;
    }

    public final void onClipEnd(boolean success) {
        // kind has to match the runtime type of playback, because each branch casts it and a
        // mismatch throws ClassCastException.
        switch(kind) {
            case 0: {
                TtsService.AudioPlayback.postStartPlayback(((TtsService.AudioPlayback)playback),
                        success);
                break;
            }
            default: {
                TtsService.StreamPlayback.postStartPlayback(((TtsService.StreamPlayback)playback), success);
            }
        }
    }
}
