package unnamed

import android.content.Context
import se.synenia.media.reader.utils.Preferences
import se.synenia.tts.TtsAdapter
import se.synenia.tts.TtsService
import se.synenia.tts.Voice

/**
 * The decompiled callback classes merged into one; the reader builds case [TTS_ADAPTER]: the TTS service's
 * adapter to the reader's voice settings (speech rate, the voice the user picked) and log.
 */
class SwitchingCallback(caseId: Int, private val ttsManager: TtsManager, context: Context) : TtsAdapter {
    init {
        require(caseId == TTS_ADAPTER) { "No callback $caseId for ${context.packageName}" }
    }

    override fun debugLog(message: String) = DebugLog.d(message)

    override fun getSpeechRate(): Float = Preferences.getSpeechRate()

    // The reader has no pitch setting: voices speak at their own pitch
    override fun getSpeechPitch(): Float = 1f

    override fun getSelectedVoice(): String? =
        ttsManager.preferences?.getString(KEY_SELECTED_VOICE, null) ?: ttsManager.customVoiceId

    override fun setSelectedVoice(voice: String?) {
        ttsManager.preferences?.edit()?.putString(KEY_SELECTED_VOICE, voice)?.apply()
    }

    // A text no voice can speak is passed over at once
    override fun onUnspokenUtterance(text: String): Long = 0L

    private companion object {
        const val TTS_ADAPTER = 20
        const val KEY_SELECTED_VOICE = "selected_voice"
    }
}

/** Hands the TTS service's voices and current voice on to the [ttsManager]'s streams. */
class TtsVoiceConfigurationListener(private val ttsManager: TtsManager) : TtsService.VoiceConfigurationListener {
    override fun onCurrentVoiceChanged(voice: Voice?) = ttsManager.onCurrentVoiceChanged(voice)

    override fun onVoicesChanged(voices: List<Voice>) = ttsManager.onVoicesChanged(voices)
}

/** Logs how the TTS service's start went. */
class TtsStartCallback : TtsService.ServiceInitializedListener {
    override fun initializationFailed() = DebugLog.logError()

    override fun initialized() = DebugLog.logDebug()
}
