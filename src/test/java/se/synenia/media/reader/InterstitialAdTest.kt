package se.synenia.media.reader

import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** An interstitial ad of the server's for the title's page 2: swiped to after that page in the page viewer, it shows as an advert with the ad's script in its web view. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InterstitialAdTest : HostedProgramCase() {
    @Test
    fun theTitlesAdFollowsItsPage() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openLoggedIn("Read")
        host.viewOnceShown("@id/pagenumLabel", 20_000)
        host.execute("wait 3000")
        // On a missing view, toString() of null gives "null", so the waits below keep polling
        // rather than fail.
        fun label() = (host.find("@id/pagenumLabel") as TextView?)?.text.toString()
        host.execute("swipe") // to page 2
        host.waitUntil { label() == "2" }
        assertEquals("2", label())
        host.execute("swipe") // to the ad after it
        // The advert page's label comes from the app's string resource, so this matches whatever
        // text the resources give it.
        val advert = RuntimeEnvironment.getApplication().getString(se.synenia.media.reader.base.R.string.replica_page_advert_label)
        host.waitUntil { label() == advert }
        assertEquals(advert, label())
        // Robolectric records the last HTML loaded with a base URL. This is null until the
        // interstitial's web view exists and has loaded the ad.
        fun ad() = (host.find("@id/web_view_interstitial") as WebView?)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
        host.waitUntil { ad() != null }
        val ad = ad()
        assertTrue(ad.toString(), ad?.contains("Subscribe to Nordic Daily") == true)
    }
}
