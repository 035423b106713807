package se.synenia.media.reader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** An issue of a title the logged-in user has no subscription for: the login, then the "no active subscription" dialog with the publisher's links, and the issue stays closed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccessDialogTest : HostedProgramCase() {
    @Test
    fun aUserWithoutTheTitleGetsTheSubscriptionDialog() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openTitleIssueLoggedIn("Coast Weekly", "Coast Weekly 2024-05-12", "guest", "guest-pass") // a user with no subscription for Coast Weekly
        // Waits up to twenty seconds for the dialog.
        val dialog = host.textsOnceShown("Subscription needed", 20_000)
        assertEquals(listOf("Subscription needed", "Your account does not include this title.", "Subscribe", "Already a subscriber?\nActivate here"), dialog)
        host.execute("tap Subscribe")
        // After the wait the issue must still be closed, so no page number label is shown.
        host.execute("wait 3000")
        assertNull(host.find("@id/pagenumLabel"))
    }
}
