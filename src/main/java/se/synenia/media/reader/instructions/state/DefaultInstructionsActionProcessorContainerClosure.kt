/*
 * A suspend function over the Orbit syntax that picks one of two item builders on the processor.
 * The builders are extensions on the syntax, so they are called inside with(processor). The
 * processor owns how the items are built.
 */
package se.synenia.media.reader.instructions.state

import android.content.Context
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import se.synenia.media.reader.R
import unnamed.AppContext

// Fills the container with either custom resource items or config-based default items.
internal class DefaultInstructionsActionProcessorContainerClosure(
    private val context: Context,
    private val processor: DefaultInstructionsActionProcessor,
    private val configRepo: AppContext
) : suspend (SimpleSyntax<InstructionsState, InstructionsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<InstructionsState, InstructionsSideEffect>) {
        // The boolean resource is read on every invocation, so resource qualifiers decide which
        // branch runs.
        if (context.applicationContext.resources.getBoolean(R.bool.onboarding_custom_content)) {
            with(processor) { syntax.buildCustomItems(context.applicationContext.resources) }
        } else {
            with(processor) { syntax.buildDefaultItems(configRepo) }
        }
    }
}
