/*
 * Persists the audio queue, the recently played list, the current index and a player-closed flag
 * in a private SharedPreferences file named after the package with an "_AudioQueue" suffix. Lists
 * are stored as JSON strings through the app's default Json and decoded back on read. A stored
 * value that fails to decode is logged and deleted, so later reads return the empty default.
 * Writes use apply(), so they are queued and written to disk asynchronously.
 */
package se.synenia.media.reader.audio

import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Single
import se.synenia.media.reader.utils.serialization.getDefaultJson
import timber.log.Timber
import unnamed.AudioQueue
import unnamed.AudioQueueStorage

@Single(binds = [AudioQueueStorage::class])
class SharedPreferenceAudioQueueStorage(val context: Context) : AudioQueueStorage {

    private val audioQueueStorageKey =
        "com.prenly.audioQueue_storage_key"

    private val recentlyPlayedAudioQueueStorageKey =
        "com.prenly.recentlyPlayedAudioQueue_storage_key"

    private val currentlyPlayedAudioStorageKey =
        "com.prenly.currentlyPlayedAudio_storage_key"

    private val currentlyPlayedAudioIndexStorageKey =
        "com.prenly.currentlyPlayedAudioIndex_storage_key"

    private val wasPlayerClosedStorageKey =
        "com.prenly.wasPlayedClosed_storage_key"

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("${context.packageName}_AudioQueue", Context.MODE_PRIVATE)

    /**
     * Encodes the whole queue and overwrites the key; nothing is merged with the stored value.
     */
    private fun saveQueueJsonString(key: String, queue: AudioQueue) {
        val queueJsonString = Json.getDefaultJson().encodeToString(queue)
        sharedPreferences.edit().putString(key, queueJsonString).apply()
    }

    /**
     * A missing or empty value yields null without touching storage; a decode error removes the
     * key before returning null.
     */
    private fun readJson(key: String): AudioQueue? {
        return sharedPreferences.getString(key, "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { jsonString ->
                try {
                    Json.getDefaultJson().decodeFromString<AudioQueue>(jsonString)
                } catch (e: Exception) {
                    Timber.e("Could not read stored audio queue")
                    sharedPreferences.edit().remove(key).apply()
                    null
                }
            }
    }

    override fun saveAudioQueue(queue: AudioQueue) {
        saveQueueJsonString(audioQueueStorageKey, queue)
    }

    override fun getAudioQueue(): AudioQueue? {
        return readJson(audioQueueStorageKey)
    }

    /**
     * Stored the same way as the queue, but under its own key.
     */
    override fun saveRecentlyPlayedAudioList(queue: List<RecentAudio>) {
        val queueJsonString = Json.getDefaultJson().encodeToString(queue)
        sharedPreferences.edit().putString(recentlyPlayedAudioQueueStorageKey, queueJsonString)
            .apply()
    }

    /**
     * Returns an empty list when the key is missing, empty or cannot be decoded; in the last case
     * the stored value is also removed.
     */
    override fun getRecentlyPlayedAudioList(): List<RecentAudio> {
        sharedPreferences.getString(recentlyPlayedAudioQueueStorageKey, "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { jsonString ->
                try {
                    return Json.getDefaultJson().decodeFromString<List<RecentAudio>>(jsonString)
                } catch (e: Exception) {
                    Timber.e("Could not read recently played audio list")
                    sharedPreferences.edit().remove(recentlyPlayedAudioQueueStorageKey).apply()
                    return emptyList()
                }
            }
        return emptyList()
    }

    override fun saveWasPlayerClosed(wasPlayerClosed: Boolean) {
        sharedPreferences.edit().putBoolean(wasPlayerClosedStorageKey, wasPlayerClosed).apply()
    }

    override fun getWasPlayerClosed(): Boolean {
        // False when the flag has never been saved.
        return sharedPreferences.getBoolean(wasPlayerClosedStorageKey, false)
    }

    override fun getCurrentlyPlayingIndex(): Int {
        // -1 when no index has been stored yet.
        return sharedPreferences.getInt(currentlyPlayedAudioIndexStorageKey, -1)
    }

    override fun storeCurrentlyPlayingIndex(index: Int) {
        sharedPreferences.edit().putInt(currentlyPlayedAudioIndexStorageKey, index).apply()
    }

}
