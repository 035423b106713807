/*
 * Reaches settings through the overflow menu, checks the logged-out login item and the version
 * line, then opens the licences and waits until their web view has been given the page.
 */
package se.synenia.media.reader

import android.webkit.WebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The settings tab, from the tab bar's overflow menu: its items, and the licences they open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : HostedProgramCase() {
    @Test
    fun theSettingsTabOpensTheLicences() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap More")
        host.execute("tap Settings")
        val settings = host.textsOnceShown("Licences", 20_000)
        assertTrue(settings.toString(), settings.containsAll(listOf("Log in", "Version 12.11.0 (2024060190)")))
        host.execute("tap Licences")
        // Robolectric records the last loadData call; it stays null until the licences are loaded,
        // and the wait polls for that.
        fun licences() = (host.find("@id/licenses_webview") as WebView?)?.let { shadowOf(it).lastLoadData?.data }
        host.waitUntil { licences() != null }
        val licences = licences().toString()
        assertTrue(licences, licences.contains("Open source licences"))
    }
}
