package se.synenia.media.reader

import android.graphics.Color
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.usermanager.UserManager

/**
 * Settings' login item: the user logs in there, and logs out again once asked to confirm; logged out,
 * it is in the brand colour of the configuration's buttons again (the logout red does not stay).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogOutTest : HostedProgramCase() {
    @Test
    fun theSettingsLogTheUserInAndOut() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.logInFromSettings("reader", "reader-pass")
        val loggedIn = host.textsOnceShown("Log out", 20_000)
        // The stored login state and the item's text are both checked, so neither can pass while
        // the other lags.
        assertTrue(loggedIn.toString(), UserManager.isLoggedIn && "Log out" in loggedIn)
        host.execute("tap Log out")
        host.textsOnceShown("Do you want to log out?", 20_000)
        host.execute("tap Yes")
        val loggedOut = host.textsOnceShown("Log in", 20_000)
        // Both must be false: still logged in, or a leftover "Log out" text, fails.
        assertFalse(loggedOut.toString(), UserManager.isLoggedIn || "Log out" in loggedOut)
        val loginText = host.viewOnceShown("@id/login_text", 5_000) as TextView
        // The configuration's brand colour for buttons. An item left in the logout red fails here.
        assertEquals(Color.rgb(31, 78, 121), loginText.currentTextColor)
    }
}
