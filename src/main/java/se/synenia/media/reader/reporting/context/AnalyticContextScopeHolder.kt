/*
 * Gives each view model its own Koin scope under the analytics context qualifier, builds the
 * context provider manager inside it, and ties the manager's lifetime and saved state to the view
 * model.
 */
package se.synenia.media.reader.reporting.context

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import org.koin.android.annotation.KoinViewModel
import org.koin.core.component.KoinScopeComponent
import org.koin.core.component.getScopeId
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import org.koin.core.scope.ScopeCallback
import unnamed.LogHolder

@KoinViewModel
class AnalyticContextScopeHolder(savedStateHandle: SavedStateHandle) :
    ViewModel(),
    KoinScopeComponent {

    override val scope: Scope = getKoin().createScope(
        scopeId = "analytics_context_holder@${getScopeId()}",
        qualifier = createAnalyticsContextScopeQualifier()
    )

    /**
     * The bundle is null on first creation and holds the manager's saved state after a process
     * restore, so the same caller id comes back.
     */
    private val manager: AnalyticContextProviderManager = scope.get<AnalyticContextProviderManager> {
        parametersOf(savedStateHandle.get<Bundle>(STATE_CONTEXT_PROVIDER_MANAGER))
    }

    init {
        LogHolder.log.debug()
        scope.registerCallback(object : ScopeCallback {
            override fun onScopeClose(scope: Scope) {
                manager.close()
            }
        })
        // The saved state is handed back to the manager through its parameters above
        savedStateHandle.setSavedStateProvider(STATE_CONTEXT_PROVIDER_MANAGER, manager)
    }

    public override fun onCleared() {
        super.onCleared()
        // Closing the scope runs the callback registered in init, which closes the manager.
        scope.close()
        LogHolder.log.debug()
    }

    companion object {
        private const val STATE_CONTEXT_PROVIDER_MANAGER = "context_provider_manager"
    }

}
