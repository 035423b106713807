package unnamed

import android.content.SharedPreferences
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.tts.TtsService
import se.synenia.tts.Voice

/**
 * The app's read-aloud voices, one for the process: the TTS [service] once started, the voice it
 * speaks with, the voices it offers and whether they are still being fetched. The service reports
 * its voices through [onVoicesChanged] and [onCurrentVoiceChanged]; each stream replays its latest
 * value to new subscribers.
 */
class TtsManager private constructor() {

    /** The voice to speak with until the user picks one (the flavour's default voice). */
    var customVoiceId: String? = null

    /** Where the user's voice settings are kept. */
    var preferences: SharedPreferences? = null

    var service: TtsService? = null

    private val currentVoice = BehaviorSubject.createDefault(CurrentVoice(null))
    private val voices = BehaviorSubject.createDefault(emptyList<Voice>())
    private val downloadStatus = BehaviorSubject.createDefault(DownloadStatus.UNKNOWN)

    @JvmField
    val currentVoiceStream: Observable<CurrentVoice> = currentVoice.distinctUntilChanged()

    @JvmField
    val voicesStream: Observable<List<Voice>> = voices.hide()

    @JvmField
    val downloadStatusStream: Observable<DownloadStatus> = downloadStatus.distinctUntilChanged()

    fun onCurrentVoiceChanged(voice: Voice?) {
        currentVoice.onNext(CurrentVoice(voice))
    }

    /** The service's voices are known: the fetch is over. */
    fun onVoicesChanged(voiceList: List<Voice>) {
        voices.onNext(voiceList.toList())
        downloadStatus.onNext(DownloadStatus.FINISHED)
    }

    companion object {
        private val manager by lazy { TtsManager() }

        @JvmStatic
        fun getInstance(): TtsManager = manager
    }
}
