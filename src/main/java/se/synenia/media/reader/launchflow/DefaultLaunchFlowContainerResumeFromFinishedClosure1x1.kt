/*
 * Restarts a Finished launch flow: builds the finished-flow step list from the container's
 * factory, sets a Flowing state at index 0 and starts that first step.
 */
package se.synenia.media.reader.launchflow

import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

// Lambda class that captures container from resumeFromFinished
internal class DefaultLaunchFlowContainerResumeFromFinishedClosure1x1(
   private val container: DefaultLaunchFlowContainer

) : suspend (SubclassStateSimpleSyntax<LaunchFlowState, LaunchFlowSideEffect, LaunchFlowState.Finished>) -> Unit {

   override suspend operator fun invoke(syntax: SubclassStateSimpleSyntax<LaunchFlowState, LaunchFlowSideEffect, LaunchFlowState.Finished>) {
      // With the factory as written, this list holds only ShowStartPageStep, so the restarted flow
      // has a single step.
      val finishedLaunchFlowSteps = container.launchFlowFactory.buildFinishedLaunchFlowSteps()
      syntax.reduce {
         LaunchFlowState.Flowing(finishedLaunchFlowSteps, 0).also { newState ->
            with(container) { newState.startCurrentStep() }
         }
      }
   }
}
