/*
 * A suspend function over the Orbit syntax that reduces the state only when it is Loaded and its
 * welcome flag is still set.
 */
package se.synenia.media.reader.instructions.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.runOn

// Hides the welcome section when the loaded state still shows it.
internal class DefaultInstructionsActionProcessorProcessClosure :
    suspend (SimpleSyntax<InstructionsState, InstructionsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<InstructionsState, InstructionsSideEffect>) {
        // A Loading state or an already-hidden welcome skips the reduce entirely.
        syntax.runOn(InstructionsState.Loaded::class, { loaded -> loaded.showWelcome }) {
            reduce {
                state.copy(showWelcome = false)
            }
        }
    }
}
