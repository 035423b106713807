package se.synenia.media.reader

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The archive tab's full-text search: the server's hits in the title chosen, each with its text around the word. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArchiveSearchTest : HostedProgramCase() {
    @Test
    fun aSearchListsTheHitsOfTheChosenTitle() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        // Opens the archive, waits for it, then types the word into its search field and submits
        // it.
        for (command in listOf("tap Archive", "wait 2000", "tap @id/searchView", "type harbour", "enter")) {
            host.execute(command)
        }
        val hits = host.textsOnceShown("5 hits", 20_000)
        // The message lists the shown texts when the assertion fails.
        assertTrue(hits.toString(), hits.contains("5 hits"))
        assertTrue(hits.toString(), hits.any { it.startsWith("…first election debate. Candidates argued about schools, the harbour") })
    }
}
