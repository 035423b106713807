/*
 * The instructions screen stays Loading until items exist, then becomes Loaded with its items and
 * a welcome-visibility flag.
 */
package se.synenia.media.reader.instructions.state

import se.synenia.media.reader.instructions.entity.InstructionItem

sealed interface InstructionsState {
    data object Loading : InstructionsState

    data class Loaded(
        val items: List<InstructionItem>,
        val showWelcome: Boolean
    ) : InstructionsState
}
