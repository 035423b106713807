/*
 * Opens an article, takes the text size of one known line as a baseline, and raises the size one
 * step in the text settings dialog. It then waits until that same line is drawn larger than
 * before.
 */
package se.synenia.media.reader

import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The article reader's text settings: the dialog opens from the reader, and a larger text size applies to the article's text. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderSettingsTest : HostedProgramCase() {
    @Test
    fun aLargerTextSizeAppliesToTheArticle() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("Harbour bridge opens after two years")
        val line = "The mayor thanked the builders and promised a ferry service for the winter."
        host.textsOnceShown(line, 20_000)
        // This is the baseline that the final check compares against, read once the line is shown.
        val size = (host.find(line) as TextView).textSize
        host.execute("tap @id/font_settings")
        val dialog = host.textsOnceShown("100%", 10_000)
        assertTrue(dialog.toString(), dialog.contains("Default"))
        host.execute("tap @id/text_size_increase")
        // One step up from 100% shows 109%.
        assertTrue(host.textsOnceShown("109%", 5_000).contains("109%"))
        host.execute("back")
        // Falls back to 0f while the line's view is missing, so the wait keeps polling until the
        // view is back and larger.
        fun shownSize() = (host.find(line) as TextView?)?.textSize ?: 0f
        host.waitUntil { shownSize() > size }
        assertTrue("$size -> ${shownSize()}", shownSize() > size)
    }
}
