/*
 * Handles incoming Firebase data messages as a single named push provider. The payload's data map
 * picks one of two paths. A silent-push flag starts a background issue download. A non-blank title
 * or body becomes a shown notification, with an optional decoded open-page target. The token,
 * user-info, startup and enable/disable hooks do nothing here.
 */
package se.synenia.media.reader.pushmessages

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.pushmessages.entity.NotificationDestinationTarget
import se.synenia.media.reader.utils.StringUtils
import se.synenia.media.reader.utils.serialization.getDefaultJson
import se.synenia.prenly.domain.model.UserWithLoginStatus
import com.google.firebase.messaging.RemoteMessage
import unnamed.DebugLog
import kotlinx.serialization.json.Json

@Named("PRENLY_PUSH_MESSAGES_PROVIDER")
@Single
class PrenlyPushMessagesProvider: PushMessagesProvider {

    companion object {
        /**
         * These are the keys read from RemoteMessage.data.
         */
        private const val PAYLOAD_UID = "uid";
        private const val PAYLOAD_SENT_AT = "sent_at"
        private const val PAYLOAD_TITLE = "title"
        private const val PAYLOAD_BODY = "body"
        private const val PAYLOAD_OPEN_PAGE = "open_page"
        private const val PAYLOAD_SILENT_PUSH = "silent_push"
    }

    override fun onFirebaseTokenChanged(instanceId: String) {
    }

    override fun onUserInfoUpdated(userWithLoginStatus: UserWithLoginStatus) {
    }

    override fun onApplicationOnCreateInit(applicationContext: Application) {
    }

    override fun onMessageReceived(
        context: Context,
        remoteMessage: RemoteMessage
    ): Boolean {
        val title = remoteMessage.data[PAYLOAD_TITLE]
        val body = remoteMessage.data[PAYLOAD_BODY]
        // If the silent_push key is present with any value, even an empty one, the message takes
        // the download path and its title and body are ignored.
        val hasNotification = remoteMessage.data[PAYLOAD_SILENT_PUSH] != null

        if (hasNotification) {
            handleDownloadPush(context, remoteMessage)
        } else if (isNotificationMessage(title, body)) {
            // A missing uid or sent_at becomes an empty string instead of null.
            val uid = remoteMessage.data[PAYLOAD_UID] ?: ""
            val sentAt = remoteMessage.data[PAYLOAD_SENT_AT] ?: ""
            val openPageJson = remoteMessage.data[PAYLOAD_OPEN_PAGE]
            // If open_page JSON fails to decode, the error is logged and the target is null, so
            // the notification is still shown without a destination.
            val actionTarget = openPageJson?.let { pageJson ->
                runCatching { Json.Default.getDefaultJson().decodeFromString(NotificationDestinationTarget.serializer(), pageJson) }
                    .onFailure { DebugLog.logError() }
                    .onSuccess { DebugLog.logDebug() }
                    .getOrNull()
            }

            // Only a CustomTab target supplies the base Uri. Any other target type leaves it null.
            // A missing body becomes an empty string.
            val messageMetadata = PushMessageMetadata(uid, sentAt, title, body ?: "", (actionTarget as? NotificationDestinationTarget.CustomTab)?.baseUri)

            handleNotification(context, messageMetadata, actionTarget?.uri)
        }

        // Every message is reported as handled, including ones that are neither silent nor carry
        // text, which are simply dropped.
        return true
    }

    override fun enableCustomPushProvider() {
    }

    override fun disableCustomPushProvider() {
    }

    private fun handleNotification(context: Context, messageMetadata: PushMessageMetadata, uri: Uri?) {
        NotificationUtils.showPushNotification(context, messageMetadata, uri)
    }

    private fun handleDownloadPush(context: Context, remoteMessage: RemoteMessage) {
        val titleId = remoteMessage.data["title_id"]
        val issueId = remoteMessage.data["issue_id"]
        // The sent time is read from the intent extras, where it may be a Long, a String or
        // missing.
        val sentTimeString = remoteMessage.toIntent().extras?.get("google.sent_time")
        // A String such as "1700000000000" parses to that Long. A value like "abc" logs a warning
        // and falls back to 0. Any other type also gives 0.
        val sentTime = if (sentTimeString is Long) {
            sentTimeString
        } else if (sentTimeString is String) {
            try {
                sentTimeString.toLong()
            } catch (e: NumberFormatException) {
                Log.w(
                    "FirebaseMessaging",
                    "Invalid sent time: $sentTimeString"
                )
                0L
            }
        } else {
            0L
        }

        // The download starts only when both title_id and issue_id are present.
        if (titleId != null && issueId != null) {
            PrenlyIssueManager.getInstance().startDownloadIssueJob(context, titleId, issueId, sentTime)
        }
    }

    private fun isNotificationMessage(messageTitle: String?, messageBody: String?): Boolean {
        return StringUtils.isNotBlankOrEmpty(messageTitle) || StringUtils.isNotBlankOrEmpty(messageBody)
    }
}
