/*
 * Tests CookieUpdater, which collects a flow of AdConsentData and writes the euconsent-v2 cookie
 * through the WebView CookieManager for each item's base URL. Each test feeds a fixed flowOf
 * sequence, calls start, then reads the cookies back.
 */
package se.synenia.media.reader.replica.interstitials

import android.webkit.CookieManager
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.web.model.UserConsent

@RunWith(RobolectricTestRunner::class)
class CookieUpdaterTest {
    private val cookies = CookieManager.getInstance()

    /**
     * Only the TC string varies; null stands for consent without a TC string.
     */
    private fun consent(tcString: String?) = UserConsent("prenly", null, tcString, emptyMap(), emptyMap())

    @Test
    fun theConsentCookieFollowsTheAppsBaseUrl() = runBlocking {
        val first = HostAndUrl("https://news.example.com/app")
        val second = HostAndUrl("https://other.example.org/")

        // The first item sets the cookie for the first site; the second moves the base URL to
        // another host.
        CookieUpdater(flowOf(AdConsentData(first, consent("CP-tc")), AdConsentData(second, consent(null)))).start()

        // The old site's consent is emptied when the base url moves; the new site has no TC string yet.
        assertEquals("euconsent-v2=", cookies.getCookie(first.url))
        assertEquals("euconsent-v2=", cookies.getCookie(second.url))
    }

    @Test
    fun theConsentStringIsSetForTheBaseUrl() = runBlocking {
        val site = HostAndUrl("https://www.example.com/")

        CookieUpdater(flowOf(AdConsentData(site, consent("CP-tc")))).start()

        // The cookie's value is exactly the TC string of the consent.
        assertEquals("euconsent-v2=CP-tc", cookies.getCookie(site.url))
    }

    @Test
    fun withoutABaseUrlNoCookieIsSet() = runBlocking {
        // With no base URL the consent has nowhere to go, so no cookie exists for the site
        // afterwards.
        CookieUpdater(flowOf(AdConsentData(null, consent("CP-tc")))).start()

        assertNull(cookies.getCookie("https://www.example.com/"))
    }
}
