/*
 * Runs as an Orbit intent body scoped to the Loaded state, turning a SelectTitle position into a
 * saved title choice. It reads the list from the current state and waits on the title manager's
 * callback-style completion as a suspension.
 */
package se.synenia.media.reader.screens.usertitlepicker.state

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import se.synenia.media.reader.base.R
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import unnamed.ContinuationCallback
import unnamed.LogHolder
import kotlin.coroutines.coroutineContext

/**
 * Saves the title picked by the user, keeping [UserTitlePickerScreenState.Loaded.selectInProgress]
 * set while the selection runs. Posts [UserTitlePickerScreenSideEffect.ShowSelectedTitle] on success
 * and [UserTitlePickerScreenSideEffect.ShowError] on failure; the flag is cleared either way.
 */
internal class DefaultUserTitlePickerScreenActionProcessorProcessClosure2(
    private val action: UserTitlePickerScreenAction.SelectTitle,
    private val processor: DefaultUserTitlePickerScreenActionProcessor,
) : suspend (SubclassStateSimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect,
        UserTitlePickerScreenState.Loaded>) -> Unit {

    override suspend fun invoke(
        orbitSyntax: SubclassStateSimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect,
                UserTitlePickerScreenState.Loaded>,
    ) {
        val picker = orbitSyntax.state
        // A repeated tap while the flag is set is dropped without any side effect.
        if (picker.selectInProgress) return

        // An out-of-range position throws here, before the try, so no ShowError is posted and the
        // flag is not touched.
        val title = picker.titles[action.position]
        LogHolder.log.d("User selects title: ${title.id}")
        try {
            orbitSyntax.reduce { state.copy(selectInProgress = true) }
            // An already selected title skips the save but still posts ShowSelectedTitle.
            if (!title.isSelected) {
                val completion = processor.titleManager.setUserTitle(UserTitleSelection.SelectedTitle(title.id))
                // Suspends until the subscribed ContinuationCallback resumes this coroutine; an
                // exception it resumes with is caught below.
                suspendCancellableCoroutine<Unit> { continuation ->
                    completion.subscribe(ContinuationCallback(continuation, 5))
                }
            }
            orbitSyntax.postSideEffect(UserTitlePickerScreenSideEffect.ShowSelectedTitle(title.id, title.name))
        } catch (t: Throwable) {
            // Rethrows on cancellation, so a cancelled save is not shown as a failed request;
            // finally still clears the flag.
            coroutineContext.ensureActive()
            val errorMessage = processor.context.getString(R.string.toastmsg_request_failed)
            orbitSyntax.postSideEffect(UserTitlePickerScreenSideEffect.ShowError(errorMessage))
        } finally {
            orbitSyntax.reduce { state.copy(selectInProgress = false) }
        }
    }
}
