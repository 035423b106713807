/*
 * On each consent module status emission, this consumer refreshes the reporters' CMP status and
 * then signals a consent change.
 */
package se.synenia.media.reader.reporting

import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import io.reactivex.rxjava3.functions.Consumer

internal object AnalyticsSubscribeForCmpUpdatesClosure : Consumer<ConsentManagementModule.CmpModuleStatus> {
    override fun accept(it: ConsentManagementModule.CmpModuleStatus) {
        Analytics.updateReportersCmpStatus()
        Analytics.onConsentStatusChanged()
    }
}
