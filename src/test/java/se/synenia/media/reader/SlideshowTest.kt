package se.synenia.media.reader

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.activity.SlideshowActivity

/** An article's image: tapped in the article reader, it opens in the full-screen slideshow of its container's images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SlideshowTest : HostedProgramCase() {
    @Test
    fun aTappedImageOpensInTheSlideshow() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("Harbour bridge opens after two years")
        host.textsOnceShown("The bridge on its first morning.", 20_000)
        (host.find("@id/slideshow_view_pager") as ViewGroup).getChildAt(0).performClick()
        val texts = host.textsOnceShown("1 of 2", 20_000)
        assertTrue(texts.toString(), texts.contains("1 of 2"))
        fun image() = (host.find("@id/image_view") as ImageView?)?.drawable
        host.waitUntil { (image() as? IBitmapDrawable)?.bitmap != null }
        assertNotNull(image()?.toString(), (image() as? IBitmapDrawable)?.bitmap)

        // Restored by the system after the process ended, the slideshow lacks what its start gave it, and closes
        SlideshowActivity::class.java.getDeclaredField("sParams").apply { isAccessible = true }.set(null, null)
        assertTrue(Robolectric.buildActivity(SlideshowActivity::class.java).create(Bundle()).get().isFinishing)
    }
}
