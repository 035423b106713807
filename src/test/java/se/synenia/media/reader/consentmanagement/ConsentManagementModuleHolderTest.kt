/*
 * Exercises ConsentManagementModuleHolder through a Koin factory that builds a Didomi module when
 * the given Cmp allows it and otherwise falls back to a no-CMP module. With no CMP configured,
 * analytics count as consented. After updateCmpModule with a Didomi config, the holder reports a
 * CMP, asks for the intro dialog and withholds analytics until consent. Showing the dialog in a
 * Robolectric activity ends without consent, and subscribers receive INITIALIZED then
 * CONSENTS_CHANGED.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Application
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.Cmp.Feature
import se.synenia.prenly.domain.consentmanagement.DidomiCmp
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ConsentManagementModuleHolderTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The factory is wrapped in lazy, so DidomiCmpModuleFactory is built only when the
        // provider first needs it.
        val didomi = DidomiCmpModuleProvider(lazy { DidomiCmpModuleFactory(application) })
        startKoin {
            modules(module {
                // A factory, not a single, so each resolution builds a new module from the Cmp
                // passed as a parameter, which may be absent.
                factory<ConsentManagementModule> { params ->
                    val cmp = params.getOrNull<Cmp>()
                    // When tryCreateModule returns null, the no-CMP module is built instead; it
                    // also accepts a null Cmp.
                    didomi.tryCreateModule(cmp) ?: NoCmpModuleFactory().createModule(cmp)
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun analyticsRunWithoutACmpAndWaitForConsentOnceOneIsConfigured() {
        // Before any update, no CMP is enabled and analytics are allowed.
        assertFalse(ConsentManagementModuleHolder.isCmpEnabled())
        assertTrue(ConsentManagementModuleHolder.hasConsentForFeature(Feature.FIREBASE_ANALYTICS))

        // Subscribing before the update captures every status of the new module, INITIALIZED
        // included.
        val statuses = ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges().test()
        // The config ties the analytical purpose to "analytics" and the analytics feature to
        // vendor c:google; crashlytics is listed as necessary.
        ConsentManagementModuleHolder.updateCmpModule(
            DidomiCmp(
                FeatureByPurpose(necessary = listOf("firebase-crashlytics"), analytical = listOf("firebase-analytics")),
                "v1",
                DidomiCmp.Config(
                    apiKey = "key",
                    noticeId = "notice",
                    purposeIds = mapOf(Cmp.Purpose.ANALYTICAL to "analytics"),
                    vendorIdsByFeature = mapOf(Feature.FIREBASE_ANALYTICS to listOf("c:google")),
                ),
            ),
        )

        assertTrue(ConsentManagementModuleHolder.isCmpEnabled())
        assertTrue(ConsentManagementModuleHolder.shouldDisplayConsentIntroDialog())
        // An analytical feature needs the purpose and the vendor; a necessary one needs nothing
        assertFalse(ConsentManagementModuleHolder.hasConsentForFeature(Feature.FIREBASE_ANALYTICS))
        assertTrue(ConsentManagementModuleHolder.hasConsentForFeature(Feature.FIREBASE_CRASHLYTICS))
        // debugConsentForFeature pairs the decision with a reason that names each missing vendor
        // and purpose.
        assertEquals(
            false to "services not enabled: [c:google], purposes not enabled: [analytical]",
            ConsentManagementModuleHolder.debugConsentForFeature(Feature.FIREBASE_ANALYTICS),
        )
        // The consent report names the active module as Didomi.
        assertEquals("didomi", ConsentManagementModuleHolder.getConsentReport().moduleType)

        // The user answers the notice without consenting: the change is relayed, analytics stay off
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The notice is answered without consent here, so the dialog is no longer due and
        // analytics stay refused.
        ConsentManagementModuleHolder.displayCmpIntroDialog(activity)
        assertEquals(
            listOf(ConsentManagementModule.CmpModuleStatus.INITIALIZED, ConsentManagementModule.CmpModuleStatus.CONSENTS_CHANGED),
            statuses.values(),
        )
        assertFalse(ConsentManagementModuleHolder.shouldDisplayConsentIntroDialog())
        assertFalse(ConsentManagementModuleHolder.hasConsentForFeature(Feature.FIREBASE_ANALYTICS))
    }
}
