package se.synenia.media.reader

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ServiceInfo
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The device's speech engine (Google's, which a device has installed with its system): TextToSpeech binds it and is
 * told on the main thread, once it is connected, that it is ready. Robolectric's TextToSpeech never tells, and its
 * package manager knows no engine; what the engine is asked to speak is recorded by Robolectric's TextToSpeech.
 * A test that sets [installed] to false before the program starts has a device without an engine: TextToSpeech
 * finds none and tells that it failed.
 */
@Implements(TextToSpeech::class)
class HostedSpeechEngine : ShadowTextToSpeech() {
    @Implementation
    override fun initTts(): Int {
        val status = if (installed) TextToSpeech.SUCCESS else TextToSpeech.ERROR
        Handler(Looper.getMainLooper()).post { onInitListener.onInit(status) }
        return status
    }

    companion object {
        var installed = true

        fun install(context: Context) {
            if (!installed) return
            val engine = ServiceInfo().apply {
                packageName = "com.google.android.tts"
                name = "com.google.android.tts.service.GoogleTTSService"
                nonLocalizedLabel = "Speech Services by Google"
                applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.tts"; flags = ApplicationInfo.FLAG_SYSTEM }
            }
            shadowOf(context.packageManager).addOrUpdateService(engine)
            shadowOf(context.packageManager).addIntentFilterForService(ComponentName(engine.packageName, engine.name),
                IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }
}
