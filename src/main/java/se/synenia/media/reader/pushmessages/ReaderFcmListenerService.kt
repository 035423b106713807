/*
 * Receives Firebase Cloud Messaging callbacks and hands them on. Incoming messages go to the push
 * message dispatcher, with this service as the Context. New registration tokens go to the
 * notification settings manager instead. The file-level opt-in allows the internal Koin scope
 * lookup that resolves both collaborators.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package se.synenia.media.reader.pushmessages

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.android.ext.android.getKoinScope
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager

class ReaderFcmListenerService : FirebaseMessagingService() {
    /**
     * Both collaborators are resolved when the service instance is constructed, so they must
     * already be registered in the Koin scope before Firebase creates the service.
     */
    private val appNotificationSettingsManager: AppNotificationSettingsManager = getKoinScope().get()
    private val pushMessagesDispatcher: PushMessagesDispatcher = getKoinScope().get()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        pushMessagesDispatcher.onMessageReceived(
            context = this,
            remoteMessage = remoteMessage,
        )
    }

    override fun onNewToken(instanceId: String) {
        appNotificationSettingsManager.onFirebaseTokenChanged(instanceId)
    }
}
