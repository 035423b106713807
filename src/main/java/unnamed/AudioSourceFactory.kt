/*
 * Turns the JSON string stored under AudioService.AUDIO_ITEM_JSON back into the matching
 * AudioSource subclass.
 */
package unnamed

import android.os.Bundle
import kotlinx.serialization.json.Json
import se.synenia.media.audio.service.AudioService

/** Reads back the [AudioSource] that [AudioSource.toBundle] or [AudioSource.toMediaMetadata] stored */
object AudioSourceFactory {

    fun fromBundle(bundle: Bundle?): AudioSource? =
        bundle?.getString(AudioService.AUDIO_ITEM_JSON)?.let { json ->
            try {
                // A null bundle or a missing key gives null. Malformed JSON or an unknown subtype
                // throws; the error is logged and the result is also null.
                Json.decodeFromString(AudioSource.serializer(), json)
            } catch (e: Exception) {
                DebugLog.error(e)
                null
            }
        }
}
