package se.synenia.media.reader.app.upgrade

import kotlinx.coroutines.flow.FlowCollector
import com.google.android.play.core.ktx.AppUpdateResult as Mb
import com.google.android.play.core.ktx.AppUpdateResult.Downloaded as Jb
import com.google.android.play.core.ktx.AppUpdateResult.NotAvailable as Lb

internal class UpgradeResultTransform(private val map: suspend Mb.() -> Mb) {
    suspend operator fun invoke(collector: FlowCollector<Mb>, state: Mb): Boolean {
        val mapped = map(state)
        collector.emit(mapped)
        // Stop collecting once the update is downloaded or not available
        return state !is Jb && state !is Lb
    }
}
