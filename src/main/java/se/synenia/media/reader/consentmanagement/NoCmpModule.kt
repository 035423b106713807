/*
 * A module that does nothing, used when no CMP is configured. It reports itself initialized at
 * once, grants consent for every feature and purpose, never asks for the intro dialog, and its
 * dialog methods do nothing. Its report is the shared NO_CMP_REPORT, which isNoCmp recognises by
 * identity.
 */
package se.synenia.media.reader.consentmanagement

import androidx.fragment.app.FragmentActivity
import se.synenia.media.reader.consentmanagement.ConsentManagementModule.CmpModuleStatus
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.NoCmp
import kotlin.Pair as Pair2
import io.reactivex.rxjava3.core.Observable

object NoCmpModule : ConsentManagementModule {

    /**
     * Each subscriber gets INITIALIZED once, and then the stream completes.
     */
    override fun subscribeForCmpStatusChanges(): Observable<CmpModuleStatus> =
        Observable.just(CmpModuleStatus.INITIALIZED)

    override fun getConsentReport(): ConsentManagementReport {
        return NO_CMP_REPORT
    }

    override fun hasConsentFor(
        feature: Cmp.Feature,
        purposes: List<Cmp.Purpose>,
    ): Boolean = true

    override fun debugConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Pair2<Boolean, String> =
        Pair2(true, "no CMP")

    override fun displayCmpIntroDialog(activity: FragmentActivity) {
    }

    override fun displayCmpSettingsDialog(activity: FragmentActivity) {
    }

    override fun shouldDisplayConsentIntroDialog(): Boolean = false

    /**
     * Matches a NoCmp configuration and also an absent one.
     */
    override fun <C : Cmp?> matchesConfiguration(config: C?) = config is NoCmp || config == null
}
