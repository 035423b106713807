/*
 * View model that creates its own Koin scope, resolves an action processor from it with
 * viewModelScope as a parameter, and exposes the processor's state flow and action entry point.
 * The scope is closed when the view model is cleared.
 */
package se.synenia.media.reader.instructions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.instructions.state.InstructionsAction
import se.synenia.media.reader.instructions.state.InstructionsActionProcessor
import se.synenia.media.reader.instructions.state.InstructionsState

@KoinViewModel
class InstructionsViewModel:
    ViewModel(),
    KoinScopeComponent {

    override val scope: Scope = createScope()
    /**
     * Property initializers run in order, so scope must be declared above this lookup for it to
     * exist here.
     */
    private val stateProcessor = scope.get<InstructionsActionProcessor>{ parametersOf(viewModelScope) }

    val state: StateFlow<InstructionsState> = stateProcessor.container.stateFlow

    override fun onCleared() {
        super.onCleared()

        scope.close()
    }

    fun process(action: InstructionsAction) {
        stateProcessor.process(action)
    }
}
