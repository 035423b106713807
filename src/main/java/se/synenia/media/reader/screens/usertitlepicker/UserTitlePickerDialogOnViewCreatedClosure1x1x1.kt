/*
 * Keeps the dialog's list in step with the view model. It collects the state flow and hands each
 * value to render with the binding it was created with. Collection suspends until the surrounding
 * coroutine is cancelled.
 */
package se.synenia.media.reader.screens.usertitlepicker

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.databinding.DialogUserTitlePickerBinding

/**
 * Renders every screen state emitted by the dialog's view model.
 */
internal class UserTitlePickerDialogOnViewCreatedClosure1x1x1(
    private val dialog: UserTitlePickerDialog,
    private val binding: DialogUserTitlePickerBinding,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        dialog.viewModel.state.collect {
            dialog.render(binding, it)
        }
    }
}
