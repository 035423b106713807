/*
 * Maps each update state and emits it, then stops after a Downloaded or NotAvailable state. The
 * stop check reads the unmapped state, so map cannot change when collection ends.
 */
package se.synenia.media.reader.app.upgrade

import kotlinx.coroutines.flow.FlowCollector
import com.google.android.play.core.ktx.AppUpdateResult

internal class UpgradeResultTransform(private val map: suspend AppUpdateResult.() -> AppUpdateResult) {
    suspend operator fun invoke(collector: FlowCollector<AppUpdateResult>, state: AppUpdateResult): Boolean {
        val mapped = map(state)
        collector.emit(mapped)
        // Stop collecting once the update is downloaded or not available
        return state !is AppUpdateResult.Downloaded && state !is AppUpdateResult.NotAvailable
    }
}
