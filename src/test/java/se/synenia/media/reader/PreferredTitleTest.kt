package se.synenia.media.reader

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The start page's title picker: another title picked there is confirmed and kept, and the start page's carousel of the user's title shows that title's issues from the server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreferredTitleTest : HostedProgramCase() {
    @Test
    fun aTitlePickedInTheTopBarIsKeptAndTheStartPageShowsItsIssues() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        // The start page's header names the title picked during the first run.
        assertTrue(host.textsOnceShown("Your title: Nordic Daily", 20_000).contains("Your title: Nordic Daily"))
        host.execute("tap @id/user_title_picker_button")
        host.textsOnceShown("Choose title", 20_000)
        val picker = host.textsOnceShown("Coast Weekly", 20_000)
        assertTrue(picker.toString(), picker.containsAll(listOf("Choose title", "Nordic Daily", "Coast Weekly")))
        host.execute("tap Coast Weekly")
        assertTrue(host.textsOnceShown("Coast Weekly selected", 20_000).contains("Coast Weekly selected"))
        // the carousel of the user's title, right below its header: the cover's label and the latest issue's name
        val start = host.textsOnceShown("Coast Weekly 2024-05-12", 20_000)
        // Only the three texts from the user's title header on count. The issue must be in that
        // carousel, not elsewhere on the start page.
        assertTrue(start.toString(), "Coast Weekly 2024-05-12" in start.dropWhile { it != "Your title: Coast Weekly" }.take(3))
        val titleStorage = RuntimeEnvironment.getApplication().getSharedPreferences("TitleStorage", Context.MODE_PRIVATE)
        // The picked title's id as the app keeps it in shared preferences. The -1 default means
        // nothing was stored.
        assertEquals(2, titleStorage.getInt("UserSelectedTitle", -1))
    }
}
