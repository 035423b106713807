package se.synenia.media.reader

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.pushmessages.ReaderFcmListenerService
import se.synenia.prenly.domain.model.IssueIdentifier

/** Automatic downloads: a title chosen in the settings (its switch in the brand colours of the configuration's buttons) is kept with the device's push settings, and a silent push of a new issue of it downloads the issue in the background and says so in a notification that names the title. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AutomaticDownloadTest : HostedProgramCase() {
    @Test
    fun aSilentPushDownloadsANewIssueOfAChosenTitle() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.logInFromSettings("reader", "reader-pass")
        host.execute("wait 2000")
        host.execute("tap Automatic downloads")
        host.textsOnceShown("0 titles selected", 20_000)
        // The state set for a switch that is enabled and checked.
        val checked = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        // The track's and thumb's tint colours in that state, or null if the switch isn't shown.
        fun tints() = (host.find("@id/automatic_download_switch") as SwitchCompat?)?.let { listOf(it.trackTintList, it.thumbTintList) }?.map { it?.getColorForState(checked, 0) }
        val brand = listOf(Color.rgb(31, 78, 121), Color.WHITE) // the track's and the thumb's
        // The brand tint is applied after the screen shows, hence the wait.
        host.waitUntil { tints() == brand }
        assertEquals(brand, tints())
        host.execute("tap Nordic Daily")
        // The count rises from 0 to 1 once the title is chosen.
        host.textsOnceShown("1 titles selected", 20_000)
        host.execute("tap @id/download_home_button")
        host.execute("wait 2000")

        val push = Bundle().apply {
            putString("silent_push", "1")
            putString("title_id", "1")
            putString("issue_id", "nd-20240512")
            putString("google.sent_time", System.currentTimeMillis().toString())
        }
        // The message is handed straight to the service, with no FCM connection involved.
        Robolectric.buildService(ReaderFcmListenerService::class.java).create().get().onMessageReceived(RemoteMessage(push))
        val issue = IssueIdentifier(1, "nd-20240512")
        // The download runs in the background, so the cache is polled until the issue is offline.
        assertTrue(host.waitUntil { IssueInfoCache.get(issue)?.isAvailableOffline == true })
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        fun texts() = notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }
        host.waitUntil { "A new issue of Nordic Daily has been downloaded" in texts() }
        assertTrue(texts().toString(), "A new issue of Nordic Daily has been downloaded" in texts())
    }
}
