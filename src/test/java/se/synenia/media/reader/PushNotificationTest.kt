/*
 * Builds a push message the way Firebase delivers a data payload, hands it straight to the app's
 * messaging service, and checks the result. It expects exactly one notification with the message's
 * title, fires that notification's tap intent, waits for the episode page the deep link names,
 * then goes back to find the episode's channel page beneath it.
 */
package se.synenia.media.reader

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.pushmessages.ReaderFcmListenerService

/** A push message as Firebase hands it to the app: its notification, and the deep link a tap on it opens (a podcast episode). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushNotificationTest : HostedProgramCase() {
    @Test
    fun aNotificationOpensItsDeepLink() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        val message = Bundle().apply {
            putString("title", "Harbour news")
            putString("body", "A new episode")
            putString("open_page", """{"deeplink_url":"https://news.example/podcasts/harbour-talk/episodes/episode-1"}""")
        }
        // The service is built by Robolectric and called directly, so no Firebase delivery runs;
        // the notification must already be posted when this call returns, because the next lines
        // read it at once.
        Robolectric.buildService(ReaderFcmListenerService::class.java).create().get().onMessageReceived(RemoteMessage(message))
        val app = RuntimeEnvironment.getApplication()
        // single() fails on none or on more than one, so the message must post exactly one
        // notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Harbour news", notification.extras.getString(Notification.EXTRA_TITLE))
        // Sending the content intent stands in for the user's tap on the notification; the page it
        // opens is what the driver waits for next.
        notification.contentIntent.send()
        val episode = host.textsOnceShown("Episode 1 of Harbour Talk.", 20_000)
        assertTrue(episode.toString(), episode.contains("Harbour Talk, episode 1"))
        host.execute("back")
        val channel = host.textsOnceShown("Weekly talk from the harbour.", 20_000) // the episode's channel lies below it
        assertTrue(channel.toString(), channel.contains("Harbour Talk"))
    }
}
