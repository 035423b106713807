package se.synenia.media.reader.consentmanagement

import androidx.fragment.app.FragmentActivity
import se.synenia.prenly.domain.consentmanagement.Cmp
import io.reactivex.rxjava3.core.Observable

/**
 * The holder keeps one implementation and replaces it whenever matchesConfiguration returns false
 * for a new configuration, so implementations should report false when their setup cannot serve
 * that configuration.
 */
interface ConsentManagementModule {

    /**
     * Values emitted by subscribeForCmpStatusChanges; the holder forwards each to its own stream,
     * which survives module replacement.
     */
    enum class CmpModuleStatus { INITIALIZED, CONSENTS_CHANGED, INVALIDATED, ERROR }
    /**
     * Whether the consent intro dialog should be displayed
     */
    fun shouldDisplayConsentIntroDialog(): Boolean

    /**
     * Displays the consent intro dialog
     *
     * [shouldDisplayConsentIntroDialog] should be called before this
     */
    fun displayCmpIntroDialog(activity: FragmentActivity)

    /**
     * Displays the consent settings dialog
     */
    fun displayCmpSettingsDialog(activity: FragmentActivity)

    /**
     * Fetches an object representing the consent status of this session
     */
    fun getConsentReport(): ConsentManagementReport

    /**
     * Checks consent for a feature
     * @param purposes list of purposes related to feature
     */
    fun hasConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Boolean

    /**
     * Just like [hasConsentFor] but returns extra information for debug purposes
     */
    fun debugConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>):
            Pair<Boolean, String>

    /**
     * Checks if the given configuration can be used by this module
     * meaning that no restart is needed
     */
    fun <C : Cmp?> matchesConfiguration(config: C?): Boolean

    /**
     * Emits whenever a change in status occurs to this module
     */
    fun subscribeForCmpStatusChanges(): Observable<CmpModuleStatus>

}
