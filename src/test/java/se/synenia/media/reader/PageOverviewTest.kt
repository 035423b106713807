package se.synenia.media.reader

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The page overview of an issue open in the page viewer: its pages' thumbnails, and a page tapped there opens in the viewer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageOverviewTest : HostedProgramCase() {
    @Test
    fun aPageTappedInTheOverviewOpensInTheViewer() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("Read")
        host.viewOnceShown("@id/pagenumLabel", 20_000)
        host.execute("wait 3000")
        host.execute("tap @id/replica_overview_button")
        fun thumbnail() = (host.find("@id/left_image_view") as ImageView?)?.drawable // page 2's, the first spread after the first page
        host.waitUntil { thumbnail() is BitmapDrawable }
        assertTrue(thumbnail().toString(), thumbnail() is BitmapDrawable) // not the placeholder
        host.execute("tap @id/left_image_view")
        fun label() = (host.find("@id/pagenumLabel") as TextView?)?.text.toString()
        host.waitUntil { label() == "2" }
        assertEquals("2", label())
    }
}
