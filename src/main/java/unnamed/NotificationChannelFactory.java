package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import se.synenia.media.reader.pushmessages.NotificationUtils;

/** The notification channels of push messages and of downloads started by a silent push. */
@RequiresApi(Build.VERSION_CODES.O)
public final class NotificationChannelFactory {
    private NotificationChannelFactory() {}

    /** Quiet channel for the progress of automatic downloads. */
    public static NotificationChannel createDownloadChannel(String name) {
        return new NotificationChannel(NotificationUtils.DOWNLOAD_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createPushChannel(String name) {
        return new NotificationChannel(
            NotificationUtils.SHOW_PUSH_NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** No badge and no light for download notifications. */
    public static void applyChannelDefaults(NotificationChannel channel) {
        channel.setShowBadge(false);
        channel.enableLights(false);
    }

    /** No vibration: the pattern set before is a single silent step. */
    public static void applyVibrationSetting(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
