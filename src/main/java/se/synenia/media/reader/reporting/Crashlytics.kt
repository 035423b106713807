/*
 * Keeps crash collection in step with consent. Each consent status emission turns collection on or
 * off according to consent for the Crashlytics feature. Exceptions are sent to the crash reporter.
 */
package se.synenia.media.reader.reporting

import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.prenly.domain.consentmanagement.Cmp
import unnamed.CrashReporter
import unnamed.DebugLog

object Crashlytics {

    @JvmStatic
    fun init() {
        ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
            .subscribe(
                {
                    // The catch means a crash reporter failure is logged instead of being thrown
                    // out of the subscriber's callback.
                    try {
                        CrashReporter.instance().setCollectionEnabled(
                            ConsentManagementModuleHolder.hasConsentForFeature(Cmp.Feature.FIREBASE_CRASHLYTICS)
                        )
                    } catch (e: Exception) {
                        DebugLog.logMessage()
                    }
                },
                {
                    DebugLog.logError()
                }
            )
    }

    fun recordException(exception: Throwable) {
        CrashReporter.instance().recordException(exception)
    }
}
