/*
 * Delegates notification settings logic to a NotificationSettingsActionProcessor taken from the
 * view model's own Koin scope. It exposes the processor's state and side-effect flows and forwards
 * actions to it. On creation, subscriptions saved earlier in SavedStateHandle are restored and
 * handed to the processor. The current ones are saved back whenever saved state is written, and
 * the scope is closed in onCleared.
 */
package se.synenia.media.reader.screens.settings.notifications

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.HashMap
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsAction
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsActionProcessor
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsState

@KoinViewModel
class NotificationSettingsViewModel(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), KoinScopeComponent {

    override val scope: Scope = createScope()

    private val stateProcessor: NotificationSettingsActionProcessor = scope.get {
        createParametersHolder(this, savedStateHandle)
    }

    val state = stateProcessor.container.stateFlow

    val sideEffects = stateProcessor.container.sideEffectFlow

    init {
        // The provider is invoked each time saved state is written, so it captures the latest
        // state.value at that moment.
        savedStateHandle.setSavedStateProvider(STATE_KEY) { save(state.value) }
    }

    fun sendAction(action: NotificationSettingsAction) {
        stateProcessor.process(action)
    }

    /**
     * Loading saves an empty bundle, which restores as no subscriptions. Loaded copies its map
     * into a HashMap so the bundle can store it as a Serializable.
     */
    private fun save(state: NotificationSettingsState) = when (state) {
        NotificationSettingsState.Loading -> Bundle.EMPTY
        is NotificationSettingsState.Loaded -> bundleOf(
            STATE_USER_SUBSCRIPTIONS to HashMap(state.userTopicSubscriptions)
        )
    }

    override fun onCleared() {
        super.onCleared()
        scope.close()
    }

    companion object {
        private const val STATE_KEY = "screen_state"
        private const val STATE_USER_SUBSCRIPTIONS = "user_subscriptions"

        private fun createParametersHolder(
            viewModel: NotificationSettingsViewModel,
            savedStateHandle: SavedStateHandle,
        ): ParametersHolder {
            val restoredUserSubscriptions: HashMap<*, *>? =
                savedStateHandle.get<Bundle>(STATE_KEY)?.let { bundle ->
                    if (Build.VERSION.SDK_INT >= 33)
                        // The typed getSerializable overload exists only from API 33. Earlier
                        // versions use the untyped call with a safe cast, which yields null for a
                        // value that is not a HashMap.
                        bundle.getSerializable(STATE_USER_SUBSCRIPTIONS, HashMap::class.java)
                    else
                        bundle.getSerializable(
                            STATE_USER_SUBSCRIPTIONS
                        ) as? HashMap<*, *>
                }
            // Parameters are passed as viewModelScope first, then the restored map. A missing
            // bundle or entry falls back to an empty map, so the second parameter is never null.
            return parametersOf(viewModel.viewModelScope, restoredUserSubscriptions ?: emptyMap<Any?, Any?>())
        }
    }
}
