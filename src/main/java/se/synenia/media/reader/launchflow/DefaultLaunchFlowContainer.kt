/*
 * Runs the app's launch flow as one process-wide Orbit state machine that moves from Initializing
 * to Flowing over the steps built by LaunchFlowFactory. Each current step runs while the process
 * lifecycle is at least the step's minimum state. When a step's job completes,
 * StepCompletionHandler either marks the flow Interrupted on cancellation or disposes the step and
 * calls proceedFrom. An interrupted flow is picked up again each time the process reaches STARTED.
 */
package se.synenia.media.reader.launchflow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.runOn
import se.synenia.media.reader.base.generic.lifecycle.whileStateAtLeast
import se.synenia.media.reader.launchflow.steps.Step
import unnamed.LogHolder

/**
 * Koin creates this at startup, so the flow begins as soon as the graph is built rather than on
 * first injection.
 */
@Single(createdAtStart = true, binds = [LaunchFlowContainer::class])
class DefaultLaunchFlowContainer(
    internal val launchFlowFactory: LaunchFlowFactory,
) : LaunchFlowContainer, ContainerHost<LaunchFlowState, LaunchFlowSideEffect> {

    private val lifecycle = ProcessLifecycleOwner.get().lifecycle
    private val containerScope = lifecycle.coroutineScope
    override val container =
        containerScope.container<LaunchFlowState, LaunchFlowSideEffect>(LaunchFlowState.Initializing)

    val stateFlow: StateFlow<LaunchFlowState>
        get() = container.stateFlow

    init {
        // The flow is only built while the container still holds its initial state.
        if (stateFlow.value == LaunchFlowState.Initializing) {

            intent {
                reduce {
                    // The flow starts at index 0, and its first step is launched while the new
                    // state is being built.
                    LaunchFlowState.Flowing(
                        launchFlowFactory.buildDefaultLaunchFlowSteps(),
                        0
                    ).apply { startCurrentStep() }
                }
            }
        }

        // Each time the app is started again, pick up a flow that was interrupted.
        containerScope.launch {
            // The block runs again on every return to STARTED and is cancelled when the process
            // drops below it.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                if (stateFlow.value is LaunchFlowState.Interrupted) {
                    resumeInterruptedFlow()
                }
            }
        }
    }

    internal fun resumeInterruptedFlow() {
        intent {
            runOn<LaunchFlowState.Interrupted>(
                block = DefaultLaunchFlowContainerResumeInterruptedFlowClosure1x1(this@DefaultLaunchFlowContainer)
            )
        }
    }

    private fun start(step: Step) {
        lifecycle
            .whileStateAtLeast(step.minRequiredState, containerScope, DefaultLaunchFlowContainerStartClosure(step))
            .invokeOnCompletion(StepCompletionHandler(step))
    }

    /**
     * When currentStep is null, no step is started and the result is null.
     */
    internal fun LaunchFlowState.Flowing.startCurrentStep() =
        currentStep?.let { start(it) }

    fun proceedFrom(endedStep: Step) {
        intent(transformer = DefaultLaunchFlowContainerProceedFromClosure(endedStep, this))
    }

    override fun resumeFromFinished() {
        intent {
            runOn<LaunchFlowState.Finished>(
                block = DefaultLaunchFlowContainerResumeFromFinishedClosure1x1(this@DefaultLaunchFlowContainer)
            )
        }
    }

    inner class StepCompletionHandler(private val step: Step) : (Throwable?) -> Unit {
        /**
         * Makes end run at most once per handler.
         */
        private val ended = AtomicBoolean(false)
        fun end() {
            if (ended.compareAndSet(false, true)) {
                try {
                    step.onDispose()
                } catch (e: Exception) {
                    LogHolder.logger.error("Exception while ending step <${step}>")
                } finally {
                    // Kept in finally so the flow moves on even when onDispose throws.
                    proceedFrom(step)
                }
            }
        }

        override fun invoke(cause: Throwable?) {
            // CancellationException must be matched before Exception, since it is a subclass. A
            // cancelled step is not disposed; the flow only becomes Interrupted if it is still
            // Flowing.
            when (cause) {
                is CancellationException -> {
                    intent {
                        runOn<LaunchFlowState.Flowing> {
                            reduce {
                                state.toInterrupted()
                            }
                        }
                    }
                }

                is Exception -> {
                    LogHolder.logger.error("Flow step <${step}> failed")
                    end()
                }

                // A null cause means the step's job completed normally.
                null -> end()
            }
        }
    }
}
