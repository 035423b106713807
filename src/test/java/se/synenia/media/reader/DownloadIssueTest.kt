package se.synenia.media.reader

import android.content.Context
import android.net.ConnectivityManager
import android.widget.RadioButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.replica.ReplicaPageView
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.IssueIdentifier
import java.io.File

/**
 * The start page's latest issue downloaded for offline reading: after login the server's bundle is stored, the issue is
 * marked available offline and its card offers removal, and with the device offline it opens from storage; the
 * removal asks before it removes; the automatic deletion period chosen in the settings is kept.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadIssueTest : HostedProgramCase() {
    @Test
    fun theLatestIssueDownloadsAndOpensOffline() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap More")
        host.execute("tap Settings")
        host.execute("tap Automatic deletion")
        host.execute("tap 30 days")
        host.execute("back")
        host.execute("tap Automatic deletion")
        assertTrue(host.waitUntil { (host.find("@id/button_thirty_days") as RadioButton?)?.isChecked == true })
        host.execute("back")
        host.execute("tap Start")
        host.execute("wait 3000")
        host.execute("tap @id/download_issue_button")
        host.textsOnceShown("Enter your username and password.", 20_000)
        host.logIn("reader", "reader-pass")
        val issue = IssueIdentifier(1, "nd-20240512")
        host.waitUntil { IssueInfoCache.get(issue)?.isAvailableOffline == true }
        host.execute("wait 1000")
        assertEquals(listOf("img-107", "img-108", "pg-nd-20240512-1", "pg-nd-20240512-2"), File(StorageUtils.getMediaDir(issue)).list()!!.sorted())
        assertNotNull(host.viewOnceShown("@id/issue_remove_download", 20_000))
        assertNull(host.find("@id/download_issue_button"))

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        host.execute("tap Read")
        host.waitUntil { host.find("@id/left_image_view") != null }
        assertTrue(host.find("@id/left_image_view") is ReplicaPageView)

        // removing the download asks first, and once confirmed the card offers the download again
        host.execute("back")
        host.execute("tap @id/issue_remove_download")
        val confirmation = host.textsOnceShown("Delete issue", 20_000)
        assertTrue(confirmation.toString(), confirmation.contains("The downloaded issue will be removed from this device."))
        host.execute("tap @id/ok_button")
        assertNotNull(host.viewOnceShown("@id/download_issue_button", 20_000))
        assertNull(host.find("@id/issue_remove_download"))
    }
}
