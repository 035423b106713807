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
        host.viewOnceShown("@id/left_image_view", 20_000) // page 2, the first spread after the first page
        host.execute("wait 3000")
        val thumbnail = host.find("@id/left_image_view") as ImageView
        assertTrue(thumbnail.drawable.toString(), thumbnail.drawable is BitmapDrawable) // not the placeholder
        host.execute("tap @id/left_image_view")
        host.execute("wait 3000")
        assertEquals("2", (host.find("@id/pagenumLabel") as TextView).text.toString())
    }
}
