package se.synenia.media.reader

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The screens on a phone of 360 by 740 dp, walked from the start by a finger's touches: the first run, the tabs, a title's
 * page, the settings' login and an issue's pages. Each control touched is more than 0 px, on the screen and reached by the
 * touch at its centre (ReaderDriver.touch), and brings what follows it.
 *
 * It runs in the JVM of StartTest, which starts the program too. Its configuration instruments one more package (the screens'),
 * which gives it a Robolectric sandbox of its own: this start, like a process's, begins with fresh static state (WorkManager's, Koin's).
 */
@Config(qualifiers = "w360dp-h740dp", instrumentedPackages = ["se.synenia.media.reader.screens"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest : HostedProgramCase() {
    @Test
    fun eachControlOnTheWayInFromTheStartIsOnTheScreenAndTakesATouch() {
        val host = ReaderDriver()
        host.launch()
        fun shows(what: String) = if (what.startsWith("@id/")) host.viewOnceShown(what, 20_000) != null else host.textsOnceShown(what, 20_000).any { what in it }
        assertTrue(shows("Your privacy"))
        val walk = listOf("Approve all" to "Welcome", "Next" to "Browse the pages", "Close" to "Notify me about", "Continue" to "Choose title",
            "Nordic Daily" to "Latest issues", "Titles" to "Coast Weekly", "Coast Weekly" to "3 issues", "back" to "Archive", "Archive" to "4 hits",
            "Podcasts" to "Harbour Talk", "More" to "Settings", "Settings" to "Privacy settings", "Log in" to "@id/username_input",
            "@id/username_input" to "type reader", "@id/password_input" to "type reader-pass", "@id/login_button" to "Log out",
            "wait 2500" to "Log out", // the login's snackbar lies over the tab bar for its two seconds
            "Start" to "Read", "Read" to "Page overview", "Page overview" to "@id/replica_overview_recyclerview")
        for ((control, next) in walk) {
            if (control == "back" || control.startsWith("wait ")) host.execute(control) else host.touch(control)
            if (next.startsWith("type ")) host.execute(next) else assertTrue("$next after $control", shows(next))
        }
    }
}
