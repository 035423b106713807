/*
 * Moves a launch flow on after a step ends. Only while the state is Flowing, the reducer computes
 * the state that follows endedStep and, if that state is still Flowing, starts its current step.
 */
package se.synenia.media.reader.launchflow

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.runOn
import se.synenia.media.reader.launchflow.steps.Step

// Lambda class that captures endedStep from proceedFrom
internal class DefaultLaunchFlowContainerProceedFromClosure(
   private val endedStep: Step,
   private val container: DefaultLaunchFlowContainer,

) : suspend (SimpleSyntax<LaunchFlowState, LaunchFlowSideEffect>) -> Unit {

   override suspend operator fun invoke(syntax: SimpleSyntax<LaunchFlowState, LaunchFlowSideEffect>) {
      syntax.runOn(LaunchFlowState.Flowing::class) {
         reduce {
            // The next step is started from within the reducer
            state.toNextStateFrom(endedStep).also { newState ->
               if (newState is LaunchFlowState.Flowing)
                  // startCurrentStep is an extension scoped to the container, so it needs
                  // with(container); a result that is not Flowing starts no step.
                  with(container) { newState.startCurrentStep() }
            }
         }
      }
   }
}
