/*
 * Drives the privacy settings twice: the first visit checks that the Analytical switch starts on,
 * turns it off and saves with Approve selected; the second visit reopens the dialog to check that
 * the change was kept. The last two checks read consent from ConsentManagementModuleHolder, so
 * they cover the stored consent and not only the switches on screen.
 */
package se.synenia.media.reader

import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.prenly.domain.consentmanagement.Cmp

/** The settings' privacy item reopens the consent settings: a purpose switched off and saved stays off, and its features lose consent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentSettingsTest : HostedProgramCase() {
    @Test
    fun aPurposeSwitchedOffStaysOffAndItsFeaturesLoseConsent() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.execute("tap More")
        host.execute("tap Settings")
        host.textsOnceShown("Privacy settings", 20_000)
        host.execute("tap Privacy settings")
        host.textsOnceShown("Analytical", 20_000)
        assertTrue((host.find("Analytical") as SwitchMaterial).isChecked)
        // Tapping the label flips the switch, but nothing is stored until Approve selected is
        // tapped.
        host.execute("tap Analytical")
        host.execute("tap Approve selected")
        host.textsOnceShown("Privacy settings", 20_000)
        assertNull(host.find("Analytical")) // saved, the dialog closed
        host.execute("tap Privacy settings")
        host.textsOnceShown("Analytical", 20_000)
        assertFalse((host.find("Analytical") as SwitchMaterial).isChecked)
        assertTrue((host.find("Functional") as SwitchMaterial).isChecked)
        // Analytics consent is lost along with its purpose, while TTS keeps consent, so switching
        // off one purpose leaves other features alone.
        assertFalse(ConsentManagementModuleHolder.hasConsentForFeature(Cmp.Feature.PRENLYTICS_ANALYTICS))
        assertTrue(ConsentManagementModuleHolder.hasConsentForFeature(Cmp.Feature.TTS))
    }
}
