/*
 * Keeps AppUpgradeState in memory in a Koin singleton and exposes it read-only as a StateFlow. The
 * state resets when the process restarts.
 */
package se.synenia.media.reader.app.upgrade

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.koin.core.annotation.Single

/**
 * Implementation of [AppUpgradeStateStorage] that keeps the state in memory.
 */
@Single
class SyneniaUpgradeStateStorage : AppUpgradeStateStorage {

    private val _stateFlow = MutableStateFlow(AppUpgradeState())

    override val stateFlow: StateFlow<AppUpgradeState> = _stateFlow.asStateFlow()

    /**
     * MutableStateFlow.update retries in a compare-and-set loop, so concurrent updates are not
     * lost, but the function may run more than once.
     */
    override fun update(update: (AppUpgradeState) -> AppUpgradeState) {
        _stateFlow.update(update)
    }

}
