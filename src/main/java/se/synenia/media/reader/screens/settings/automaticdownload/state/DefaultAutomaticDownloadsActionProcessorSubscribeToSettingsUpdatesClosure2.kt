/*
 * Feeds a nullable enabled flag from a flow into the Orbit state, updating only a Loaded screen.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import kotlinx.coroutines.flow.FlowCollector
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Implementation of [FlowCollector] which informs the provided [orbitSyntax] of emitted
 * automatic downloads enabled updates.
 */
internal class DefaultAutomaticDownloadsActionProcessorSubscribeToSettingsUpdatesClosure2(
    private val orbitSyntax: SimpleSyntax<AutomaticDownloadsState, Nothing>,
) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // A null value counts as disabled, so null sets isEnabled to false. While the state is
        // Loading, the emitted value is dropped and not kept for later.
        orbitSyntax.reduce {
            when (val currentState = this.state) {
                is AutomaticDownloadsState.Loaded -> currentState.copy(isEnabled = value == true)
                is AutomaticDownloadsState.Loading -> currentState
            }
        }
    }
}
