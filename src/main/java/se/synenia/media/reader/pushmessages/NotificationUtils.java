/*
 * Builds and posts the app's two notifications, a push message and an automatic-download notice,
 * and opens the system notification settings. Each kind posts under its own fixed id, so a new one
 * replaces the previous one of that kind, and cancelDownloadNotification removes the download one
 * by that id. Channels are built through NotificationChannelFactory and registered with
 * NotificationManagerCompat only on API 26 and up. Both show methods check areNotificationsEnabled
 * and log through DebugLog instead of posting when notifications are off.
 */
package se.synenia.media.reader.pushmessages;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.base.generic.extension.PendingIntentKt;
import se.synenia.media.reader.utils.Preferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationManagerCompat;

import unnamed.NotificationChannelFactory;
import unnamed.DebugLog;

/**
 * Utility methods for notifications.
 */
public class NotificationUtils {

    /**
     * Extra keys set on the intent a push notification opens, so the receiving activity can tell
     * it came from FCM and read the message metadata.
     */
    public static final String INTENT_PUSH_MESSAGE_METADATA =
        "se.synenia.media.reader.pushmessages.extra.PUSH_MESSAGE_METADATA";
    public static final String INTENT_IDENTIFIER_FCM =
        "se.synenia.media.reader.pushmessages.extra.FCM";
    /**
     * Channel ids set on the builders; on API 26 and up a notification posted to an id with no
     * registered channel is not shown.
     */
    public static final String DOWNLOAD_CHANNEL_ID = "from_silent_push";
    public static final String SHOW_PUSH_NOTIFICATION_CHANNEL_ID = "my_channel_id_01";

    /**
     * Fixed ids: each new notification of a kind replaces the last one of that kind instead of
     * stacking.
     */
    private static final int PUSH_NOTIFICATION_ID = 1;
    private static final int DOWNLOAD_NOTIFICATION_ID = 2;

    public static void cancelDownloadNotification(Context context) {
        // The null tag matches the untagged notify call in showDownloadNotification, so only that
        // notification is removed.
        NotificationManagerCompat.from(context).cancel(null, DOWNLOAD_NOTIFICATION_ID);
    }

    public static void createNotificationsChannelIfNecessary(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            registerPushNotificationChannel(context);
        }
    }

    /**
     * Renders the drawable onto a bitmap of its intrinsic size; a drawable with no intrinsic size
     * (-1) makes createBitmap throw, which showPushNotification catches.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bmp = Bitmap.createBitmap(
            drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    public static boolean openNotificationsSystemSettings(Context context) {
        Intent i;
        // API 26 and up has a per-app notification settings screen; older versions fall back to
        // the general app details page, found by package URI.
        if (Build.VERSION.SDK_INT >= 26) {
            i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            i = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
                Uri.parse("package:" + context.getPackageName())
            );
        }
        try {
            context.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            // Returns false when no activity can handle the settings intent, so the caller can
            // react instead of crashing.
            DebugLog.logMissingActivity(new Object[0]);
            return false;
        }
    }

    public static void registerAutomaticDownloadNotificationChannel(Context context) {
        NotificationChannel notificationChannel = NotificationChannelFactory.createDownloadChannel(
            context.getString(R.string.settings_automatic_downloads));
        NotificationChannelFactory.applyChannelDefaults(notificationChannel);
        notificationChannel.setVibrationPattern(new long[]{0});
        NotificationChannelFactory.applyVibrationSetting(notificationChannel);
        NotificationManagerCompat helper = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= 26) {
            helper.createNotificationChannel(notificationChannel);
        }
    }

    private static void registerPushNotificationChannel(Context context) {
        String name = context.getString(R.string.notification_channel_name);
        String description = context.getString(R.string.notification_channel_decription);
        NotificationChannel notificationChannel = NotificationChannelFactory.createPushChannel(name);
        notificationChannel.setDescription(description);
        NotificationManagerCompat helper = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= 26) {
            helper.createNotificationChannel(notificationChannel);
        }
    }

    @SuppressLint("MissingPermission")
    public static void showDownloadNotification(Context context, NotificationCompat.Builder builder) {
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is registered on every call before posting; creating a channel whose id
            // already exists is allowed by the platform.
            registerAutomaticDownloadNotificationChannel(context);
            builder.setChannelId(DOWNLOAD_CHANNEL_ID);
        }
        NotificationManagerCompat helper = NotificationManagerCompat.from(context);
        if (helper.areNotificationsEnabled()) {
            helper.notify(DOWNLOAD_NOTIFICATION_ID, builder.build());
        } else {
            DebugLog.logNotificationsDisabled(new Object[0]);
        }
    }

    @SuppressLint("MissingPermission")
    public static void showPushNotification(
        Context context, PushMessageMetadata pushMessageMetadata, Uri editionUrl
    ) {
        // The receive time is stored before the enabled check, so it is recorded even when the
        // notification is not shown; Locale.ENGLISH keeps the digits ASCII under any device
        // locale.
        Preferences.setPushReceived(
            "Notification " + new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH
            ).format(new Date())
        );

        NotificationManagerCompat helper = NotificationManagerCompat.from(context);
        if (!helper.areNotificationsEnabled()) {
            DebugLog.logNotificationsDisabled(new Object[0]);
            return;
        }

        // CLEAR_TOP with SINGLE_TOP brings an existing StartPageActivity forward with this intent
        // instead of stacking a new one; FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent contentIntent = PendingIntentKt.getActivity(
            context,
            0,
            new Intent(context, StartPageActivity.class)
                .setData(editionUrl)
                .setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                .putExtra(INTENT_IDENTIFIER_FCM, true)
                .putExtra(INTENT_PUSH_MESSAGE_METADATA, pushMessageMetadata),
            PendingIntent.FLAG_ONE_SHOT,
            false
        );

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
            context,
            SHOW_PUSH_NOTIFICATION_CHANNEL_ID
        );
        notificationBuilder.setSmallIcon(se.synenia.media.reader.app.R.drawable.ic_notification);

        // A failure to load or render the app icon only drops the large icon; the notification is
        // still posted.
        try {
            notificationBuilder.setLargeIcon(
                new NotificationUtils().getNotificationBitmap(context));
        } catch (Exception e) {
            DebugLog.logIconFailure(new Object[0]);
        }

        notificationBuilder.setContentTitle(
            pushMessageMetadata.getTitle());
        notificationBuilder.setContentText(
            pushMessageMetadata.getBody());
        notificationBuilder.setAutoCancel(
            true
        );

        // BigTextStyle shows the full body when the notification is expanded, while setContentText
        // gives the collapsed single line.
        BigTextStyle style = new BigTextStyle();
        style.bigText(pushMessageMetadata.getBody());
        notificationBuilder.setStyle(style);

        Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(contentIntent);
        helper.notify(PUSH_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Reads the app's own icon through PackageManager; it is an instance method because
     * getBitmapFromDrawable is one, hence the new NotificationUtils() at the call site.
     */
    public Bitmap getNotificationBitmap(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        Drawable icon = manager.getApplicationIcon(context.getPackageName());
        return getBitmapFromDrawable(icon);
    }
}
