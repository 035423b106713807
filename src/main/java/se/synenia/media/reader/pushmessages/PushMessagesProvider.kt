/*
 * Contract for a push message provider, covering its lifecycle from application start through
 * incoming Firebase messages, token changes and user info updates, plus switching a custom
 * provider on or off.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import se.synenia.prenly.domain.model.UserWithLoginStatus

interface PushMessagesProvider {
    fun onApplicationOnCreateInit(applicationContext: Application)

    fun onMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean

    fun onFirebaseTokenChanged(instanceId: String)

    fun enableCustomPushProvider()

    fun disableCustomPushProvider()

    fun onUserInfoUpdated(userWithLoginStatus: UserWithLoginStatus)
}
