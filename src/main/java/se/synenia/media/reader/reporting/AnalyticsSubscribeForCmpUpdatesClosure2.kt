/*
 * When the consent stream fails, this consumer logs an error and still signals a consent change.
 */
package se.synenia.media.reader.reporting

import io.reactivex.rxjava3.functions.Consumer
import unnamed.DebugLog

internal object AnalyticsSubscribeForCmpUpdatesClosure2 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        DebugLog.logError()
        Analytics.onConsentStatusChanged()
    }
}
