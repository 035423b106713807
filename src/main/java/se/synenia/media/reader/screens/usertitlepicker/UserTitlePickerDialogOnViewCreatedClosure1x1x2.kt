package se.synenia.media.reader.screens.usertitlepicker

import kotlinx.coroutines.CoroutineScope

/**
 * Forwards every side effect emitted by the dialog's view model to the dialog.
 */
internal class UserTitlePickerDialogOnViewCreatedClosure1x1x2(
    private val dialog: UserTitlePickerDialog,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Side effects are handled one at a time, in the order they are emitted, for as long as
     * collection runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.viewModel.sideEffects.collect(dialog::processSideEffect)
    }
}
