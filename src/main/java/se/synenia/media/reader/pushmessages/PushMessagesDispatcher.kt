/*
 * Fans push-message events out to two providers: a required one and an optional custom one that
 * may be absent. Because the class is created at start, its constructor initializes both providers
 * with the application and then launches three collectors on the given scope. These watch user
 * info, the notifications-enabled setting and the Firebase token, and each forwards its updates to
 * both providers. Incoming messages go to the custom provider first, and the required one sees
 * them only when the custom one does not claim them.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.UserWithLoginStatus

@Single(createdAtStart = true)
class PushMessagesDispatcher(
    context: Application,
    @Named("PRENLY_PUSH_MESSAGES_PROVIDER") private val prenlyPushProvider: PushMessagesProvider,
    @Named("CUSTOM_PUSH_MESSAGES_PROVIDER") private val customPushMessageProvider: PushMessagesProvider?,
    repository: Repository,
    appNotificationSettingsManager: AppNotificationSettingsManager,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) {
    /**
     * Both providers are initialized synchronously before any watcher is launched, so no forwarded
     * update can reach a provider that has not yet received onApplicationOnCreateInit.
     */
    init {
        prenlyPushProvider.onApplicationOnCreateInit(context)
        customPushMessageProvider?.onApplicationOnCreateInit(context)
        watchUserInfoUpdated(coroutineScope, repository)
        watchAreNotificationEnabled(coroutineScope, appNotificationSettingsManager)
        watchFirebaseToken(coroutineScope, appNotificationSettingsManager)
    }

    private fun watchAreNotificationEnabled(coroutineScope: CoroutineScope, appNotificationSettingsManager: AppNotificationSettingsManager) {
        coroutineScope.launch {
            // Each emitted boolean toggles both providers: true calls enable and false calls
            // disable, and repeated equal values repeat the same call.
            appNotificationSettingsManager.areNotificationsEnabled.collect {
                if (it) {
                    enableCustomPushProvider()
                } else {
                    disableCustomPushProvider()
                }
            }
        }
    }

    private fun watchFirebaseToken(coroutineScope: CoroutineScope, appNotificationSettingsManager: AppNotificationSettingsManager) {
        coroutineScope.launch {
            // Only Initialized states carry a token; other states are dropped, so providers hear
            // nothing until a token exists.
            appNotificationSettingsManager.firebaseToken
                .filterIsInstance<AppNotificationSettingsManager.FirebaseTokenState.Initialized>()
                .map { it.token }
                .collect { token ->
                    onFirebaseTokenChanged(token)
                }
        }
    }

    /**
     * The coroutine body is a separate closure object built from the repository and this
     * dispatcher; the returned Job is not kept by init.
     */
    private fun watchUserInfoUpdated(coroutineScope: CoroutineScope, repository: Repository) =
        coroutineScope.launch(block = PushMessagesDispatcherWatchUserInfoUpdatedClosure(repository, this))

    internal fun disableCustomPushProvider() {
        prenlyPushProvider.disableCustomPushProvider()
        customPushMessageProvider?.disableCustomPushProvider()
    }

    internal fun enableCustomPushProvider() {
        prenlyPushProvider.enableCustomPushProvider()
        customPushMessageProvider?.enableCustomPushProvider()
    }

    internal fun onFirebaseTokenChanged(instanceId: String) {
        // The same token goes to the required provider first, then to the custom one if it exists.
        prenlyPushProvider.onFirebaseTokenChanged(instanceId)
        customPushMessageProvider?.onFirebaseTokenChanged(instanceId)
    }

    internal fun onUserInfoUpdated(userInfo: UserWithLoginStatus) {
        prenlyPushProvider.onUserInfoUpdated(userInfo)
        customPushMessageProvider?.onUserInfoUpdated(userInfo)
    }

    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
        // This is null when there is no custom provider; a null or false result both fall through
        // to the required provider.
        val wasMessageHandlerByCustomProvider = customPushMessageProvider?.onMessageReceived(context, remoteMessage)
        if (wasMessageHandlerByCustomProvider != true) {
            prenlyPushProvider.onMessageReceived(context, remoteMessage)
        }
        // Returns true in every case, whichever provider handled the message.
        return true
    }
}
