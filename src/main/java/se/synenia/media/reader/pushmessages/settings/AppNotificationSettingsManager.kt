/*
 * Defines the push-notification settings contract. Token and permission changes come in through
 * callbacks, current state goes out as StateFlows, and changes to settings return Deferred
 * results. Error outcomes of those operations are published separately as Message values on the
 * messages flow.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import se.synenia.prenly.domain.model.PushRegistrationSettings

interface AppNotificationSettingsManager {
    /**
     * A channel of the result of operations (e.g. toggling settings)
     */
    val messages: Flow<Message>

    fun onFirebaseTokenChanged(token: String)
    fun onNotificationPermissionChanged()
    val firebaseToken: StateFlow<FirebaseTokenState>
    val areNotificationsEnabled: StateFlow<Boolean>
    /**
     * Nullable, unlike the Deferred results of the subscribe calls, which always yield settings.
     */
    val notificationSettings: StateFlow<PushRegistrationSettings?>
    val autoDownloadPushMobileDataEnabled: StateFlow<Boolean?>

    /**
     * Forces the settings manager to fetch new notification settings and topics.
     */
    fun forceFetch(): Deferred<PushRegistrationSettings?>
    fun subscribeTopicPush(topics: List<PushRegistrationSettings.Topic>): Deferred<PushRegistrationSettings>
    fun subscribeAutoDownloadPush(titleIds: Set<Int>): Deferred<PushRegistrationSettings>
    fun allowAutoDownloadPushMobileData(allowed: Boolean)

    /**
     * Each value names which kind of save failed, for display by collectors of messages.
     */
    enum class Message {
        ERROR_SAVE_TOPICS, ERROR_SAVE_AUTOMATIC_DOWNLOADS, ERROR_SAVE;
    }

    /**
     * Separates a known token from having none, so collectors need not treat an empty string as a
     * sentinel.
     */
    sealed interface FirebaseTokenState {
        data class Initialized(val token: String) : FirebaseTokenState
        data object Empty : FirebaseTokenState
    }
}
