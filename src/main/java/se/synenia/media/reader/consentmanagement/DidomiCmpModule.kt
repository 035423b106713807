/*
 * Wraps the Didomi SDK singleton as a consent module. The init block initializes the SDK, forwards
 * consent-change events into a PublishSubject, and marks the module initialized when the SDK
 * reports ready. Each consent query reads the SDK's current user status again and turns purpose
 * and vendor states into maps of enabled flags, using config to map app purposes and features to
 * Didomi ids. Any SDK call that throws is logged and treated as no data, so queries fall back to
 * "no consent". The first call to displayCmpIntroDialog clears requiresUiSetup, which changes what
 * shouldDisplayConsentIntroDialog returns.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Application
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.DidomiCmp
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.DebugLog
import kotlin.Pair as Pair2
import io.reactivex.rxjava3.core.Observable
import se.synenia.media.reader.consentmanagement.ConsentManagementModule.CmpModuleStatus

class DidomiCmpModule(application: Application, private val config: DidomiCmp.Config) : ConsentManagementModule {

    /**
     * A PublishSubject replays nothing, so subscribeForCmpStatusChanges relies on isInitialized to
     * give late subscribers the INITIALIZED status.
     */
    private var cmpUpdatesStream = PublishSubject.create<CmpModuleStatus>()
    /**
     * Stays true until displayCmpIntroDialog has run setupUI, so shouldDisplayConsentIntroDialog
     * returns true before then whatever the SDK reports.
     */
    private val requiresUiSetup = AtomicBoolean(true)
    private val isInitialized = AtomicBoolean(false)

    init {
        // An exception from SDK setup is logged and swallowed, so the module is still constructed;
        // if it is thrown before onReady is registered, isInitialized stays false.
        try {
            with(Didomi.getInstance()) {

                onError { logCmpError() }

                initialize(
                    application,
                    DidomiInitializeParameters(apiKey = config.apiKey, noticeId = config.noticeId),
                )

                addEventListener(object : EventListener() {

                    override fun consentChanged(event: ConsentChangedEvent) {
                        super.consentChanged(event)
                        cmpUpdatesStream.onNext(CmpModuleStatus.CONSENTS_CHANGED)
                    }

                    override fun error(event: ErrorEvent) {
                        super.error(event)
                        DebugLog.logError()
                    }

                })

                // Goes through the companion so the flag is set and the event emitted in a fixed
                // order.
                onReady { notifyInitialized(this@DidomiCmpModule) }
            }
        } catch (exception: Exception) {
            DebugLog.logException()
        }
    }

    /**
     * hide() keeps callers from casting back to the subject; once ready, the stream starts with
     * INITIALIZED because that earlier emission cannot be replayed.
     */
    override fun subscribeForCmpStatusChanges(): Observable<CmpModuleStatus> =
        cmpUpdatesStream.hide().let {
            if (isInitialized.get()) it.startWithItem(CmpModuleStatus.INITIALIZED) else it
        }

    override fun getConsentReport(): ConsentManagementReport {
        // If the SDK throws, the maps are empty, so every non-mandatory purpose is reported as not
        // consented.
        val purposes = getPurposesStatus().orEmpty()
        val services = getServicesStatus().orEmpty()
        return ConsentManagementReport(
            moduleType = "didomi",
            purposeConsentsStatus = purposes,
            serviceConsentsStatus = services,
            prenlyConsentsStatus = Cmp.Purpose.entries
                .associateWithTo(EnumMap(Cmp.Purpose::class.java)) { it.hasConsent(purposes) },
            tcString = tryOrReportError { it.currentUserStatus.consentString }.orEmpty(),
        )
    }

    @Suppress("ReturnCount")
    override fun hasConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Boolean {
        // A feature with no vendor ids mapped is always denied.
        val requiredServices = config.vendorIdsByFeature[feature].orEmpty()
        if (requiredServices.isEmpty()) {
            return false
        }

        // Each check calls hasConsentForService, which reads the vendor statuses from the SDK
        // again.
        if (!requiredServices.all { it.hasConsent() }) {
            return false
        }

        // An empty purpose list denies consent even when every service is consented.
        if (purposes.isEmpty()) {
            return false
        }

        // Example: vendors ["c:abc"] with "abc" enabled, and purposes [a mandatory one, one whose
        // id is enabled], gives true.
        return purposes.all { hasConsentForPurpose(it) }
    }

    override fun debugConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Pair2<Boolean, String> {
        var hasConsent: Boolean
        val notes = mutableListOf<String>()

        // Applies the same rules as hasConsentFor but runs every check without stopping early, and
        // records a note for each, so the returned flag matches hasConsentFor.
        val requiredServices = config.vendorIdsByFeature[feature].orEmpty()
        if (requiredServices.isEmpty()) {
            hasConsent = false
            notes += "no service mapped to feature"
        } else {
            val blockingServices = requiredServices.filterNot(this::hasConsentForService)
            hasConsent = blockingServices.isEmpty()
            if (blockingServices.isEmpty()) {
                notes += "all services consented"
            } else {
                notes += "services not enabled: ${blockingServices.joinToString(",", "[", "]")}"
            }
        }
        if (purposes.isEmpty()) {
            hasConsent = false
            notes += "no purpose mapped to feature"
        } else {
            val blockingPurposes = purposes.filterNot(this::hasConsentForPurpose).map { it.id }
            // The AND keeps a service failure from being overridden by passing purposes.
            hasConsent = hasConsent && blockingPurposes.isEmpty()
            if (blockingPurposes.isEmpty()) {
                notes += "all purposes consented"
            } else {
                notes += "purposes not enabled: ${blockingPurposes.joinToString(",", "[", "]")}"
            }
        }

        // Notes are joined with the default ", " separator.
        return Pair2(hasConsent, notes.joinToString())
    }

    /**
     * This method shows the intro Didomi dialog. Further user settings can be
     * accessed via [displayCmpSettingsDialog].
     */
    override fun displayCmpIntroDialog(activity: FragmentActivity) {
        with(Didomi.getInstance()) {

            setupUI(activity)
            requiresUiSetup.set(false)
        }
    }

    override fun displayCmpSettingsDialog(activity: FragmentActivity) {
        Didomi.getInstance().showPreferences(activity)
    }

    /**
     * True until the intro dialog has been set up in this instance, then defers to the SDK.
     */
    override fun shouldDisplayConsentIntroDialog(): Boolean =
        requiresUiSetup.get() || Didomi.getInstance().shouldUserStatusBeCollected()

    /**
     * The parameter shadows the config property; only its type is checked.
     */
    override fun <C : Cmp?> matchesConfiguration(config: C?) = config is DidomiCmp


    // Helpers

    private fun Cmp.Purpose.hasConsent(purposes: Map<String, Boolean>): Boolean =
        this.mandatory || purposes[didomiId(this)] == true

    /**
     * Mandatory purposes count as consented even when the SDK status cannot be read.
     */
    private fun hasConsentForPurpose(purpose: Cmp.Purpose): Boolean =
        purpose.mandatory || didUserConsentForPurpose(purpose)

    private fun didomiId(purpose: Cmp.Purpose) =
        config.purposeIds[purpose]

    /**
     * False when the purpose has no Didomi id or the statuses cannot be read.
     */
    private fun didUserConsentForPurpose(purpose: Cmp.Purpose): Boolean =
        didomiId(purpose)?.let { getPurposesStatus()?.get(it) } == true

    private fun getPurposesStatus(): Map<String, Boolean>? =
        tryOrReportError { it.currentUserStatus.purposes.mapValues { status -> status.value.enabled } }

    private fun getServicesStatus(): Map<String, Boolean>? =
        tryOrReportError { it.currentUserStatus.vendors.mapValues { status -> status.value.enabled } }

    /**
     * Catches any Exception from the block, logs it and returns null, which callers treat as no
     * consent.
     */
    private fun <T> tryOrReportError(block: (Didomi) -> T): T? {
        return try {
            block(Didomi.getInstance())
        } catch (exception: Exception) {
            DebugLog.logException()
            null
        }
    }

    private val DEPRECATED_VENDOR_PREFIX = "c:"

    private fun String.hasConsent(): Boolean = hasConsentForService(this)
    /**
     * Example: "C:123" is looked up as "123", because the prefix check ignores case.
     */
    private fun hasConsentForService(service: String): Boolean =
        getServicesStatus()?.get(service.migrateVendorId()) == true

    // Strips the deprecated vendor id prefix, ignoring case.
    private fun String.migrateVendorId(): String {
        return if (startsWith(DEPRECATED_VENDOR_PREFIX, ignoreCase = true)) {
            substring(DEPRECATED_VENDOR_PREFIX.length)
        } else {
            this
        }
    }

    companion object {

        private fun notifyInitialized(module: DidomiCmpModule) {
            // The flag is set before the emission, so a subscriber that arrives afterwards gets
            // INITIALIZED from startWithItem.
            module.isInitialized.set(true)
            module.cmpUpdatesStream.onNext(CmpModuleStatus.INITIALIZED)
        }

        private fun logCmpError() = DebugLog.logError()
    }
}
