/*
 * Hosts the title picker screen as an Orbit container inside an Android ViewModel. State starts at
 * Loading, and the container's create hook hands control to the processor to observe titles. The
 * UI reads state and sideEffects, and sendAction feeds each user action to the processor as an
 * Orbit intent.
 */
package se.synenia.media.reader.screens.usertitlepicker

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.annotation.KoinViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenAction
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenActionProcessor
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenSideEffect
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenState
import se.synenia.media.reader.screens.usertitlepicker.state.observeTitles

@KoinViewModel
class UserTitlePickerViewModel(
    private val processor: UserTitlePickerScreenActionProcessor,
) : ViewModel() {

    /**
     * Kept private, so callers reach the container only through state, sideEffects and sendAction.
     */
    private val containerHost = object : ContainerHost<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect> {
        // The container is bound to this ViewModel's scope, so its work is cancelled when the
        // ViewModel is cleared.
        override val container: Container<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect> =
            this@UserTitlePickerViewModel.container<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>(
                UserTitlePickerScreenState.Loading,
            ) { processor.observeTitles(this) }
    }

    /**
     * Ref-counted, so the upstream stays active only while something collects.
     */
    val sideEffects: Flow<UserTitlePickerScreenSideEffect>
        get() = containerHost.container.refCountSideEffectFlow

    val state: StateFlow<UserTitlePickerScreenState>
        get() = containerHost.container.refCountStateFlow

    fun sendAction(action: UserTitlePickerScreenAction) {
        // Each call queues a separate intent, which the processor handles against the current
        // state.
        containerHost.intent { processor.invoke(this, action) }
    }
}
