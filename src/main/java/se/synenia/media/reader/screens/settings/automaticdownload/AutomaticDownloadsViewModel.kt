/*
 * Keeps the automatic-downloads screen state across configuration changes and process death. On
 * creation it reads a saved Int-to-Boolean subscription map from the SavedStateHandle, or uses an
 * empty map. It passes that map with viewModelScope to a processor taken from its own Koin scope.
 * The UI reads state and sends actions through sendAction. When the system saves state, the
 * current value is written into a Bundle, and onCleared closes the Koin scope.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.createScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsAction
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsActionProcessor
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsState

@KoinViewModel
class AutomaticDownloadsViewModel(
    savedStateHandle: SavedStateHandle
) : KoinScopeComponent, ViewModel() {
    /**
     * This must be set before stateProcessor, whose initializer reads it, so the order of the
     * fields matters.
     */
    override val scope: Scope = createScope()

    private val stateProcessor: AutomaticDownloadsActionProcessor = scope.get {
        parametersOf(
            viewModelScope,
            savedStateHandle.get<Bundle?>(STATE_KEY)?.let { bundle ->
                @Suppress("UNCHECKED_CAST")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 the typed overload is used, since the untyped one is deprecated
                    // there.
                    bundle.getSerializable(STATE_USER_SUBSCRIPTIONS, HashMap::class.java)
                } else {
                    // A missing or differently typed value becomes null and falls back to the
                    // empty map.
                    bundle.getSerializable(STATE_USER_SUBSCRIPTIONS) as? HashMap<Int, Boolean>
                }
            } ?: emptyMap<Int, Boolean>()
        )
    }

    val state = stateProcessor.container.stateFlow

    init {
        // The provider runs only when state is saved, so it captures the value current at that
        // moment.
        savedStateHandle.setSavedStateProvider(STATE_KEY) {
            save(state.value)
        }
    }

    override fun onCleared() {
        super.onCleared()
        scope.close()
    }

    fun sendAction(action: AutomaticDownloadsAction) {
        stateProcessor.process(action)
    }

    private fun save(state: AutomaticDownloadsState): Bundle {
        // Loading gives an empty Bundle, which restores as the empty map; Loaded copies the map
        // into a Serializable HashMap, matching what the initializer reads back.
        return when (state) {
            is AutomaticDownloadsState.Loading -> Bundle.EMPTY // Edgecase: Saved while loading
            is AutomaticDownloadsState.Loaded -> bundleOf(
                STATE_USER_SUBSCRIPTIONS to HashMap(state.userTitlesSubscriptions)
            )
        }
    }

    companion object {
        private const val STATE_KEY = "screen_state"
        private const val STATE_USER_SUBSCRIPTIONS = "user_subscriptions"
    }
}
