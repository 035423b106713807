/*
 * Drives PrenlyConsentStorage through reject all, an explicit choice and a clear, using the
 * PrenlyCmp from prenlyCmp with its necessary and analytical purposes. A TestObserver subscribed
 * before the first save records one change per step: two ConsentsModified, then
 * ConsentsStorageCleared.
 */
package se.synenia.media.reader.consentmanagement

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.synenia.prenly.domain.consentmanagement.Cmp.Purpose
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrenlyConsentStorageTest {

    private val storage = PrenlyConsentStorage.instance(RuntimeEnvironment.getApplication())

    @Test
    fun rejectingAllKeepsOnlyTheUnchangeablePurposesAndChoicesReplaceEarlierOnes() {
        val cmp = prenlyCmp()
        val changes = storage.subscribeForPrenlyCmpStorageUpdates().test()

        // Reject all keeps necessary true and sets analytical false. It also stamps a positive
        // reject-all time and records the CMP's version hash.
        storage.saveAllRejected(cmp).blockingAwait()
        assertEquals(mapOf(Purpose.NECESSARY to true, Purpose.ANALYTICAL to false), storage.readConsents())
        assertTrue(storage.getRejectAllTimestamp() > 0L)
        assertEquals("hash-1", storage.lastDisplayedVersionHash())

        // Each purpose is approved if it is analytical or not changeable, so both purposes end up
        // approved.
        val chosen = cmp.config.texts.purposes.map { it.copy(approved = it.id == "analytical" || !it.changeable) }
        storage.saveConsents(cmp, chosen).blockingAwait()
        assertEquals(mapOf(Purpose.NECESSARY to true, Purpose.ANALYTICAL to true), storage.readConsents())
        // An explicit choice resets the reject-all timestamp to 0.
        assertEquals(0L, storage.getRejectAllTimestamp())

        // Clearing leaves an empty consent map and emits the cleared change.
        storage.clearConsentData()
        assertEquals(emptyMap<Purpose, Boolean>(), storage.readConsents())
        assertEquals(
            listOf(
                PrenlyConsentStorage.PrenlyConsentStorageChange.ConsentsModified,
                PrenlyConsentStorage.PrenlyConsentStorageChange.ConsentsModified,
                PrenlyConsentStorage.PrenlyConsentStorageChange.ConsentsStorageCleared,
            ),
            changes.values(),
        )
    }
}

/**
 * Builds a PrenlyCmp with an empty FeatureByPurpose and version hash hash-1. It shares one
 * heading-and-text component for both texts, lists two purposes, and sets consents to expire in
 * 3600 and full rejections in 60.
 */
private fun prenlyCmp(): PrenlyCmp {
    val text = PrenlyCmp.Config.PrenlyCmpTextComponent("Heading", "<p>Text</p>")
    return PrenlyCmp(
        FeatureByPurpose(),
        "hash-1",
        PrenlyCmp.Config(
            PrenlyCmp.Config.PrenlyCmpTexts(
                text,
                text,
                listOf(
                    PrenlyCmp.Config.PrenlyPurposes("necessary", "Necessary", ""),
                    PrenlyCmp.Config.PrenlyPurposes("analytical", "Analytical", ""),
                ),
            ),
            consentExpiresIn = 3600,
            fullyRejectedConsentExpiresIn = 60,
        ),
    )
}
