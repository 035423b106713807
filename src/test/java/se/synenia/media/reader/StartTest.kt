package se.synenia.media.reader

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.drawable.CustomBitmapDrawable

/** The program from its launcher, as the README's start runs it: the app's Application, the launch flow (splash, configuration, consent intro; no forced login as the server does not require it), the first-run flow (instructions, notification topics, title picker) and the start page with the issues' covers, against the content server stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : HostedProgramCase() {
    @Test
    fun firstRunGoesThroughConsentInstructionsTopicsAndTitlePickerToTheStartPageWithTheServersContent() {
        val host = ReaderDriver()
        // This uses launch, not launchPastFirstRun, because this test walks through consent and
        // the first-run screens itself.
        host.launch()
        assertTrue(host.textsOnceShown("Your privacy", 20_000).contains("Approve all"))
        host.execute("tap Approve all")
        assertTrue(host.textsOnceShown("Welcome", 20_000).contains("Next"))
        host.execute("tap Next")
        host.execute("tap Close")
        assertTrue(host.textsOnceShown("Notify me about", 20_000).contains("Breaking news"))
        host.execute("tap Continue")
        assertTrue(host.textsOnceShown("Choose title", 20_000).containsAll(listOf("Nordic Daily", "Coast Weekly")))
        host.execute("tap Nordic Daily")
        // A substring match, since a shown text may hold more than the awaited words.
        for (shown in listOf("Latest issues", "Harbour bridge opens after two years", "Harbour Talk, episode 3", "Coast Weekly")) {
            val texts = host.textsOnceShown(shown, 20_000)
            assertTrue(texts.toString(), texts.any { shown in it })
        }
        // the issues' covers, fetched from the server's media, in the latest issue's header and the carousel
        fun covers() = listOf((host.find("@id/thumbnail_image") as ImageView?)?.drawable is CustomBitmapDrawable,
            (host.find("@id/issue_cell_thumbnail_image") as ImageView?)?.drawable is BitmapDrawable)
        // Waits until both covers are in place.
        host.waitUntil { false !in covers() }
        assertEquals(listOf(true, true), covers())
    }
}
