package se.synenia.media.reader

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Settings' notifications: a topic switched on is stored on the server, and shows on when the page opens again. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationTopicsTest : HostedProgramCase() {
    @Test
    fun aTopicSwitchedOnStaysOn() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap More")
        host.execute("tap Settings")
        host.textsOnceShown("Notifications", 20_000)
        host.execute("tap Notifications")
        host.textsOnceShown("Sports", 20_000)
        assertFalse(host.isOn("Sports"))
        host.execute("toggle Sports")
        // Gives the switch's request time to reach the server before the page is left.
        host.execute("wait 2000")
        host.execute("back")
        host.execute("tap Notifications")
        host.textsOnceShown("Sports", 20_000)
        // The page loads the topic's state again on reopening, so it is polled rather than read
        // once.
        assertTrue(host.waitUntil { host.isOn("Sports") })
        // An untouched topic must stay off, so a toggle that switched every topic fails.
        assertFalse(host.isOn("Breaking news"))
    }
}
