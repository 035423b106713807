/*
 * Adapts the stored Prenly consent data to the ConsentManagementModule contract: it answers
 * consent queries from PrenlyConsentStorage, shows the intro and settings dialogs, and turns
 * storage change events into CmpModuleStatus events for subscribers. Construction subscribes to
 * the storage stream and then wipes the stored consents if they are stale, meaning they were saved
 * under a different version hash or are past their expiry. Every query rereads the storage, so
 * answers follow the latest saved consents without any caching here. release disposes the storage
 * subscription, which otherwise stays registered on the shared storage object.
 */
package se.synenia.media.reader.consentmanagement

import androidx.fragment.app.FragmentActivity
import org.joda.time.DateTime
import se.synenia.media.reader.consentmanagement.ConsentManagementModule.CmpModuleStatus
import se.synenia.media.reader.consentmanagement.ui.dialog.PrenlyCmpIntroDialog
import se.synenia.media.reader.consentmanagement.ui.dialog.PrenlyCmpSettingsDialog
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.Cmp.Feature
import se.synenia.prenly.domain.consentmanagement.Cmp.Purpose
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.Logger

class PrenlyCmpModule(private val globalConfig: PrenlyCmp, private val storage: PrenlyConsentStorage) : ConsentManagementModule {
    /**
     * Hot stream with no replay: events reach only the subscribers present when they are emitted,
     * so the INVALIDATED sent by a clear during init reaches nobody.
     */
    private val cmpUpdatesStream = PublishSubject.create<CmpModuleStatus>()
    private val storageDisposable: Disposable
    init {
        storageDisposable =
            storage.subscribeForPrenlyCmpStorageUpdates()
            .subscribe(
                { event ->
                    when (event) {
                        PrenlyConsentStorage.PrenlyConsentStorageChange.ConsentsModified ->
                            cmpUpdatesStream.onNext(CmpModuleStatus.CONSENTS_CHANGED)
                        PrenlyConsentStorage.PrenlyConsentStorageChange.ConsentsStorageCleared ->
                            cmpUpdatesStream.onNext(CmpModuleStatus.INVALIDATED)
                    }
                },
                { Logger.e() }
            )
        // This runs after the subscription, so the clear goes through the normal event path. Once
        // cleared, the saved timestamp reads 0, so later staleness checks keep reporting invalid
        // until new consents are saved.
        if (isCurrentConsentDataInvalid()) {
            storage.clearConsentData()
        }
    }

    override fun displayCmpIntroDialog(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        val existingDialog = fragmentManager.findFragmentByTag(PrenlyCmpIntroDialog.TAG)
        // A dialog that is being removed still sits in the fragment manager under its tag, so it
        // counts as absent here; a live one blocks a second intro dialog.
        if (existingDialog == null || existingDialog.isRemoving)
            PrenlyCmpIntroDialog
                .newInstance(globalConfig)
                .showNow(activity)
    }

    override fun displayCmpSettingsDialog(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        val existingDialog = fragmentManager.findFragmentByTag(PrenlyCmpSettingsDialog.TAG)
        if (existingDialog == null || !existingDialog.isVisible) {
            val storedConsents = storage.readConsents()
            // Marks each configured purpose approved from the stored consents. Mandatory purposes
            // come out true, and ids that Purpose.byId does not resolve come out false.
            val updatedPurposes = globalConfig.config.texts.purposes.map { purposesConfig ->
                purposesConfig.copy(
                    approved = Purpose.byId(purposesConfig.id)
                        ?.let { purpose ->
                            hasConsentForPurpose(purpose, storedConsents)
                        }
                        ?: false
                )
            }
            val updatedConfig = globalConfig.copy(
                config = globalConfig.config.copy(
                    texts = globalConfig.config.texts.copy(
                        purposes = updatedPurposes
                    )
                )
            )

            PrenlyCmpSettingsDialog
                .newInstance(updatedConfig)
                .show(activity)
        }
    }

    override fun getConsentReport(): ConsentManagementReport {
        val storedConsents = storage.readConsents()
        // The report has one entry per Purpose value, keyed by id, plus the raw stored map, so a
        // purpose never saved shows as false unless it is mandatory.
        return ConsentManagementReport(
            "prenly-cmp",
            Purpose.entries.associate { purpose ->
                purpose.id to hasConsentForPurpose(purpose, storedConsents)
            },
            null,
            storedConsents,
            null
        )
    }

    override fun hasConsentFor(feature: Feature, purposes: List<Purpose>): Boolean {
        // All-of check: an empty purpose list means no consent, and the first unconsented purpose
        // ends the loop. The feature argument does not affect the result.
        if (purposes.isEmpty()) return false
        val storedConsents = storage.readConsents()
        purposes.forEach { purpose ->
            if (!hasConsentForPurpose(purpose, storedConsents)) {
                return false
            }
        }
        return true
    }

    override fun debugConsentFor(feature: Feature, purposes: List<Purpose>): Pair<Boolean, String> {
        if (purposes.isEmpty())
            return false to "no purpose mapped to feature"
        val storedConsents = storage.readConsents()
        // Example: purposes A and B with only A consented give false and "purposes not consented:
        // [...]" with B's id inside the brackets.
        val unconsentedPurposes = purposes
            .map { purpose ->
                purpose.takeUnless {
                    hasConsentForPurpose(it, storedConsents)
                }
                    ?.id
            }
            .filterNotNull()

        return unconsentedPurposes.isEmpty() to when {
            unconsentedPurposes.isEmpty() -> "all purposes consented"
            else -> "purposes not consented: ${unconsentedPurposes.joinToString(",", "[", "]")}"
        }
    }

    override fun subscribeForCmpStatusChanges(): Observable<CmpModuleStatus> {
        // Each subscriber first gets INITIALIZED synchronously, then only live events. hide keeps
        // callers from casting back to the subject and emitting.
        return Observable.concat(
            Observable.just(CmpModuleStatus.INITIALIZED),
            cmpUpdatesStream.hide()
        )
    }

    override fun shouldDisplayConsentIntroDialog(): Boolean = isCurrentConsentDataInvalid()

    override fun <C : Cmp?> matchesConfiguration(config: C?): Boolean {
        // Only another PrenlyCmp with the same version hash matches; null and any other Cmp type
        // give false. The factory uses this to decide whether to reuse this instance.
        return when (config) {
            is PrenlyCmp ->
                globalConfig.versionHash == config.versionHash
            else -> false
        }
    }

    fun release() {
        // Stops forwarding storage events. The factory calls this before it replaces the instance.
        storageDisposable.dispose()
    }

    private fun isCurrentConsentDataInvalid(): Boolean {
        val versionHashChanged = wasVersionHashChanged()
        val expirationReached = expirationDatePassed()
        // Both checks run on every call; either one alone makes the stored data invalid.
        return versionHashChanged || expirationReached
    }

    private fun wasVersionHashChanged() : Boolean {
        val lastDisplayedVersionHash = storage.lastDisplayedVersionHash()
        // With nothing stored, the hash reads "no_data", which counts as changed for any
        // configured hash other than that exact text.
        return lastDisplayedVersionHash != globalConfig.versionHash
    }

    private fun expirationDatePassed(): Boolean {
        // A 0 timestamp means consents were never saved or were cleared, and that counts as
        // expired.
        val consentsSavedTimestamp = storage.getConsentsSavedTimestamp().takeIf { it != 0L }
            ?: return true
        val consentDuration = globalConfig.config.run {
            val allRejectedConsentLength = fullyRejectedConsentExpiresIn
            val userRejectedAll = storage.getRejectAllTimestamp() != 0L
            when {
                // The reject-all length applies only when a reject-all timestamp is stored and the
                // length is nonzero; otherwise consentExpiresIn is used. Both are in seconds:
                // saved at time T with 3600 gives expiry at T plus one hour.
                userRejectedAll && allRejectedConsentLength != 0 -> allRejectedConsentLength
                else -> consentExpiresIn
            }
        }
        val consentExpirationDate = DateTime(consentsSavedTimestamp).plusSeconds(consentDuration)
        val currentDate = DateTime.now()
        return currentDate.isAfter(consentExpirationDate)
    }

    private fun hasConsentForPurpose(
        purpose: Purpose,
        storedConsents: Map<Purpose, Boolean>
    ): Boolean {
        // A missing key and a stored false both count as not consented.
        return purpose.mandatory || storedConsents[purpose] == true
    }
}
