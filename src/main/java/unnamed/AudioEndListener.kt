package unnamed

import se.synenia.media.audio.service.AudioService
import se.synenia.tts.TtsAudioEndListener

/** Moves the audio service on to the next item when its playback reaches the end */
class AudioEndListener(private val service: AudioService) : TtsAudioEndListener {
    override fun onAudioEnd(id: String, file: String, startTime: Float, endTime: Float, held: Boolean) {
        // held: stopped on purpose, not played to the end
        if (!held && id.startsWith(PlaybackIdGenerator.PREFIX)) {
            service.autoStartNextItem()
        }
    }
}
