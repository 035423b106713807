/*
 * Walks from More into Settings, taps Copy error code and confirms the dialog. It then waits until
 * the title label shows a six-digit code from the server and checks that the clipboard's first
 * item holds the same text.
 */
package se.synenia.media.reader

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** Settings' "copy error code": the device info goes to the server, whose support code is shown and copied to the clipboard. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SupportCodeTest : HostedProgramCase() {
    @Test
    fun theServersSupportCodeIsShownAndCopied() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap More")
        host.execute("tap Settings")
        host.textsOnceShown("Copy error code", 20_000)
        host.execute("tap Copy error code")
        host.execute("tap @id/ok_button")
        // Reads the label again on each call. A missing view gives the string "null", which never
        // matches six digits, so the wait keeps polling.
        fun shown() = (host.find("@id/title_label") as TextView?)?.text.toString()
        host.waitUntil { shown().matches(Regex("\\d{6}")) }
        val shown = shown()
        assertTrue(shown, shown.matches(Regex("\\d{6}"))) // the server's code
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // primaryClip is forced non-null with !!, so an empty clipboard fails with an exception
        // rather than an assertion message.
        assertEquals(shown, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
