/*
 * Exposes upgrade state as a read-only flow, changed through a transform function.
 */
package se.synenia.media.reader.app.upgrade

import kotlinx.coroutines.flow.StateFlow

interface AppUpgradeStateStorage {
	val stateFlow: StateFlow<AppUpgradeState>

	fun update(update: (state: AppUpgradeState) -> AppUpgradeState)
}
