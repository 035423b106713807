package se.synenia.media.reader.launchflow

import se.synenia.media.reader.launchflow.steps.Step

/** Where the launch flow is: its steps and the one it runs, or that it has not started or has ended. */
sealed interface LaunchFlowState {

    data object Initializing : LaunchFlowState

    /** Running [steps], the one at [currentIndex] now. */
    data class Flowing(val steps: List<Step>, val currentIndex: Int) : LaunchFlowState {
        val currentStep: Step?
            get() = steps.getOrNull(currentIndex)

        /** The state once [endedStep] has ended: the next step, or finished after the last; a step that is not the current one changes nothing. */
        fun toNextStateFrom(endedStep: Step): LaunchFlowState = when {
            currentStep !== endedStep -> this
            currentIndex + 1 < steps.size -> copy(currentIndex = currentIndex + 1)
            else -> Finished
        }

        /** The process left the foreground while the current step ran: it runs again on the next start. */
        fun toInterrupted(): Interrupted = Interrupted(steps, currentIndex)
    }

    data class Interrupted(val steps: List<Step>, val currentIndex: Int) : LaunchFlowState {
        fun toFlowing(): Flowing = Flowing(steps, currentIndex)
    }

    data object Finished : LaunchFlowState
}
