/*
 * Forwards the mobile data checkbox value for auto download pushes to the notification settings
 * manager, without reducing any screen state.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax

internal class DefaultAutomaticDownloadsActionProcessorProcessClosure2x2(
    private val processor: DefaultAutomaticDownloadsActionProcessor,
    private val action: AutomaticDownloadsAction.CheckSilentPushMobileData,
) : suspend (SubclassStateSimpleSyntax<AutomaticDownloadsState, Nothing, AutomaticDownloadsState.Loaded>) -> Unit {
    override suspend fun invoke(
        syntax: SubclassStateSimpleSyntax<AutomaticDownloadsState, Nothing, AutomaticDownloadsState.Loaded>,
    ) {
        // The checked flag is passed through as is: true allows mobile data and false disallows
        // it.
        processor.notificationSettingsManager.allowAutoDownloadPushMobileData(action.checked)
    }
}
