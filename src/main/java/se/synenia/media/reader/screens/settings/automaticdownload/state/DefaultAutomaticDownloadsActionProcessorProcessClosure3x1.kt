/*
 * Clears every title subscription in the Loaded state through an Orbit reduce, then disallows
 * mobile data for auto download pushes in the notification settings manager. It runs only against
 * Loaded state, which is why the reducer reads it without a type check.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

/**
 * Keeps isEnabled and the order of titles, copies each title with subscribed set to false, and
 * replaces the third constructor argument with an empty map.
 */
private fun SimpleContext<AutomaticDownloadsState.Loaded>.resetTitleStates(): AutomaticDownloadsState {
    val loaded = state
    val titleStates = loaded.titles.map { it.copy(subscribed = false) }
    return loaded.copy(
        loaded.isEnabled,
        titleStates,
        emptyMap(),
    )
}

internal class DefaultAutomaticDownloadsActionProcessorProcessClosure3x1(
    private val processor: DefaultAutomaticDownloadsActionProcessor,
) : suspend (SubclassStateSimpleSyntax<AutomaticDownloadsState, Nothing, AutomaticDownloadsState.Loaded>) -> Unit {
    override suspend fun invoke(
        syntax: SubclassStateSimpleSyntax<AutomaticDownloadsState, Nothing, AutomaticDownloadsState.Loaded>,
    ) {
        // The state is reduced before the manager call, so the cleared titles are set before
        // mobile data is turned off.
        syntax.reduce { resetTitleStates() }
        processor.notificationSettingsManager.allowAutoDownloadPushMobileData(false)
    }
}
