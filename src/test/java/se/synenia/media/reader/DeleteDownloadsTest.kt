/*
 * Downloads the start page's issue after logging in, then checks the settings' download size and
 * the delete action against StorageUtils and IssueInfoCache. The expected size is worked out by
 * StorageUtils at the time of the check, not written into the test. It only has to match what the
 * settings screen shows, and it must not be "0 bytes".
 */
package se.synenia.media.reader

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.IssueIdentifier
import java.io.File

/** The settings' delete downloads: it shows the size of the downloads, and deletes the downloaded issue. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeleteDownloadsTest : HostedProgramCase() {
    @Test
    fun theDownloadsAreShownAndDeleted() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        // The wait gives the start page time to show the issue card before its download button is
        // tapped.
        host.execute("wait 3000")
        host.execute("tap @id/download_issue_button")
        host.textsOnceShown("Enter your username and password.", 20_000)
        host.logIn("reader", "reader-pass")
        // The size is read only after the remove button has appeared, so it counts the downloaded
        // issue.
        host.viewOnceShown("@id/issue_remove_download", 20_000)
        host.execute("tap More")
        host.execute("tap Settings")
        val size = StorageUtils.getIssuesStorageSizeInFormat()
        assertNotEquals("0 bytes", size)
        fun shown() = (host.find("@id/cache_size_text") as TextView?)?.text.toString()
        host.waitUntil { shown() == size }
        assertEquals(size, shown())
        host.execute("tap Delete downloads")
        host.execute("tap @id/ok_button")
        host.textsOnceShown("0 bytes", 20_000)
        // The issue's cache entry must still exist after the deletion (the !! throws otherwise),
        // but it is no longer marked offline, and its media directory is gone.
        val issue = IssueIdentifier(1, "nd-20240512")
        assertFalse(IssueInfoCache.get(issue)!!.isAvailableOffline)
        assertFalse(File(StorageUtils.getMediaDir(issue)).exists())
    }
}
