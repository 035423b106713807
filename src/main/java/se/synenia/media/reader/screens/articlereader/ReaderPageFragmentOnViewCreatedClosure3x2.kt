package se.synenia.media.reader.screens.articlereader

import kotlinx.coroutines.flow.FlowCollector
import unnamed.DebugLog

// Error handler for the flow collected in ReaderPageFragment.onViewCreated.
internal class ReaderPageFragmentOnViewCreatedClosure3x2 : suspend (FlowCollector<*>, Throwable) -> Unit {
  /**
   * The throwable is neither passed on nor rethrown; only a log call runs.
   */
  override suspend fun invoke(collector: FlowCollector<*>, e: Throwable) {
    DebugLog.log()
  }
}
