package se.synenia.media.reader.reporting

import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import unnamed.Consumer

internal object AnalyticsSubscribeForCmpUpdatesClosure : Consumer<ConsentManagementModule.CmpModuleStatus> {
    override fun accept(it: ConsentManagementModule.CmpModuleStatus) {
        Analytics.updateReportersCmpStatus()
        Analytics.onConsentStatusChanged()
    }
}
