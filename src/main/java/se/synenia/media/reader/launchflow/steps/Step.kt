/*
 * Sealed base of the steps: each step supplies execute, may override the STARTED default, and gets
 * a no-op onDispose unless it overrides it.
 */
package se.synenia.media.reader.launchflow.steps

import androidx.lifecycle.Lifecycle

sealed class Step {

    open val minRequiredState = Lifecycle.State.STARTED

    /**
     * Code that should run.
     */
    abstract suspend fun execute()

    open fun onDispose() = Unit

    /**
     * Returns the concrete subclass name, not Step.
     */
    override fun toString(): String = this::class.java.simpleName
}
