/*
 * An error consumer that calls DebugLog.logMessage and does nothing else with the throwable.
 */
package se.synenia.media.reader.reporting

import io.reactivex.rxjava3.functions.Consumer
import unnamed.DebugLog

internal object AnalyticsInitUsingAppConfigClosure2 : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        DebugLog.logMessage()
    }
}
