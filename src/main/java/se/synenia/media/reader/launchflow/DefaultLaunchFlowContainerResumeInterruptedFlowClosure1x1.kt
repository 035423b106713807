/*
 * Resumes an Interrupted launch flow: the reducer turns the state back into Flowing through
 * toFlowing and starts its current step.
 */
package se.synenia.media.reader.launchflow

import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

// Lambda class that captures container from resumeInterruptedFlow
internal class DefaultLaunchFlowContainerResumeInterruptedFlowClosure1x1(
   private val container: DefaultLaunchFlowContainer
) : suspend (SubclassStateSimpleSyntax<LaunchFlowState, LaunchFlowSideEffect, LaunchFlowState.Interrupted>) -> Unit {

   override suspend operator fun invoke(syntax: SubclassStateSimpleSyntax<LaunchFlowState, LaunchFlowSideEffect, LaunchFlowState.Interrupted>) {
      // The receiver type narrows the state to Interrupted, so toFlowing can be called on state
      // without a cast.
      syntax.reduce {
         state.toFlowing().also { newState ->
            with(container) { newState.startCurrentStep() }
         }
      }
   }
}
