/*
 * An Orbit container host whose single entry point, process, accepts actions.
 */
package se.synenia.media.reader.instructions.state

import org.orbitmvi.orbit.ContainerHost

interface InstructionsActionProcessor : ContainerHost<InstructionsState, InstructionsSideEffect> {
    fun process(action: InstructionsAction)
}
