package se.synenia.media.reader.app.upgrade

import kotlinx.coroutines.flow.FlowCollector
import unnamed.Jb
import unnamed.Lb
import unnamed.Mb

internal class UpgradeResultTransform(private val map: suspend Mb.() -> Mb) {
    suspend operator fun invoke(collector: FlowCollector<Mb>, state: Mb): Boolean {
        val mapped = map(state)
        collector.emit(mapped)
        // Stop collecting once the update is downloaded or not available
        return state !is Jb && state !is Lb
    }
}
