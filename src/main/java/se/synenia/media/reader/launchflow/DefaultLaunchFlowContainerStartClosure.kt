/*
 * Executes one step so that a failing step does not end the coroutine running it; only
 * cancellation gets out.
 */
package se.synenia.media.reader.launchflow

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.launchflow.steps.Step
import unnamed.LogHolder

// Runs a single step; failures other than cancellation are logged and swallowed
internal class DefaultLaunchFlowContainerStartClosure(
   private val startStep: Step,

) : suspend (CoroutineScope) -> Unit {
   override suspend operator fun invoke(scope: CoroutineScope) {
      try {
         startStep.execute()
      } catch (e: CancellationException) {
         // Rethrown so that cancelling the coroutine still stops it, instead of the cancellation
         // being logged as a step failure.
         throw e
      } catch (e: Exception) {
         LogHolder.logger.log("$startStep")
      }
   }

}
