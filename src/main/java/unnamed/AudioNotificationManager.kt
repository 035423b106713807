/*
 * Keeps one media notification in step with the controller. The init block creates the
 * low-importance channel and registers a controller callback. After that, each playback-state or
 * metadata change rebuilds the notification from the controller's current state and posts it, but
 * only while the state counts as active. release must be called to stop the updates and remove the
 * notification. buildNotification is public and builds the same notification on demand.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR

/** The audio service's media notification, kept up to date with the session while it plays */
class AudioNotificationManager(
    private val context: Context,
    private val controller: MediaControllerCompat,
) {
    /**
     * Every notify and cancel uses this one id, so each update replaces the shown notification
     * instead of adding another.
     */
    val notificationId: Int = NOTIFICATION_ID

    private val notificationManager = NotificationManagerCompat.from(context)

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        // Both callbacks ignore their arguments and read the controller's current state inside
        // update.
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = update()

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = update()
    }

    init {
        // On Android 8 and later a notification needs its channel before it is posted. Creating
        // the channel again with the same id leaves the existing one in place.
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(BaseR.string.audio_notification_channel_name))
                .setDescription(context.getString(BaseR.string.audio_notification_channel_description))
                .build(),
        )
        // Updates start as soon as the object is constructed; release undoes this registration.
        controller.registerCallback(controllerCallback)
    }

    private fun update() {
        val state = controller.playbackState?.state ?: PlaybackStateCompat.STATE_NONE
        // A missing state counts as STATE_NONE. When PlaybackStateUtils.isActiveState rejects the
        // state, nothing is posted and an already shown notification stays as it was.
        if (!PlaybackStateUtils.isActiveState(state)) return
        try {
            // When notifications are not allowed, posting throws SecurityException; it is logged
            // and the update is skipped.
            notificationManager.notify(notificationId, buildNotification())
        } catch (e: SecurityException) {
            // Notifications not allowed
            DebugLog.warn(e)
        }
    }

    fun buildNotification(): Notification {
        // With no metadata, the title, text and large icon are all null.
        val description = controller.metadata?.description
        // Only STATE_PLAYING shows the pause button; buffering or paused states show play.
        val playing = controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        // The actions are added as previous (0), play or pause (1) and next (2).
        // setShowActionsInCompactView refers to these indices, so adding an action earlier shifts
        // the compact view. Swiping the notification away sends ACTION_STOP through the media
        // button receiver.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(description?.title)
            .setContentText(description?.subtitle)
            .setLargeIcon(description?.iconBitmap)
            .setContentIntent(controller.sessionActivity)
            .setDeleteIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP),
            )
            .setSmallIcon(R.drawable.ic_audio_headphones)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .addAction(action(R.drawable.ic_previous, BaseR.string.action_previous, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(
                if (playing) action(R.drawable.ic_pause, BaseR.string.action_pause, PlaybackStateCompat.ACTION_PAUSE)
                else action(R.drawable.ic_play, BaseR.string.action_play, PlaybackStateCompat.ACTION_PLAY),
            )
            .addAction(action(R.drawable.ic_next, BaseR.string.action_next, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setStyle(
                MediaStyle()
                    .setMediaSession(controller.sessionToken)
                    .setShowActionsInCompactView(0, 1, 2),
            )
            .build()
    }

    /**
     * Each button sends its transport action as a media button intent, so the session handles it
     * like a headset key.
     */
    private fun action(icon: Int, title: Int, action: Long) = NotificationCompat.Action(
        icon,
        context.getString(title),
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, action),
    )

    fun release() {
        // Unregisters first so that no later change can post the notification again after it is
        // cancelled.
        controller.unregisterCallback(controllerCallback)
        notificationManager.cancel(notificationId)
    }

    private companion object {
        const val NOTIFICATION_ID = 4711
        const val CHANNEL_ID = "audio_playback"
    }
}
