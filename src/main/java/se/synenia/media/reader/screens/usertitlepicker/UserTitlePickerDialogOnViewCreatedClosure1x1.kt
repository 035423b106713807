/*
 * Implements a suspending lambda that receives a coroutine scope. Both launches return
 * immediately, so invoke finishes before either collector completes.
 */
package se.synenia.media.reader.screens.usertitlepicker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import se.synenia.media.reader.databinding.DialogUserTitlePickerBinding

/**
 * Starts the dialog's two collectors as sibling coroutines in the given scope.
 */
internal class UserTitlePickerDialogOnViewCreatedClosure1x1(
    private val dialog: UserTitlePickerDialog,
    private val binding: DialogUserTitlePickerBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The two children run concurrently, and neither waits for the other.
        scope.launch(block = UserTitlePickerDialogOnViewCreatedClosure1x1x1(dialog, binding))
        scope.launch(block = UserTitlePickerDialogOnViewCreatedClosure1x1x2(dialog))
    }
}
