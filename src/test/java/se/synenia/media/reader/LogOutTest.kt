package se.synenia.media.reader

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.usermanager.UserManager

/** Settings' login item: the user logs in there, and logs out again once asked to confirm. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogOutTest : HostedProgramCase() {
    @Test
    fun theSettingsLogTheUserInAndOut() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.logInFromSettings("reader", "reader-pass")
        val loggedIn = host.textsOnceShown("Log out", 20_000)
        assertTrue(loggedIn.toString(), UserManager.isLoggedIn && "Log out" in loggedIn)
        host.execute("tap Log out")
        host.textsOnceShown("Do you want to log out?", 20_000)
        host.execute("tap Yes")
        val loggedOut = host.textsOnceShown("Log in", 20_000)
        assertFalse(loggedOut.toString(), UserManager.isLoggedIn || "Log out" in loggedOut)
    }
}
