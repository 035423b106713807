/*
 * Awaits the first title-picker check and, when true, emits the TitlesPicker launch step; the
 * result tells the caller whether it was emitted.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.rx3.awaitFirst

internal class StartPageViewModelInitLaunchFlowClosure1x4(
    private val viewModel: StartPageViewModel,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val shouldShowTitlePicker: Boolean = viewModel.shouldShowTitlePicker().awaitFirst()
        return if (shouldShowTitlePicker) {
            viewModel._launchFlowSteps.emit(StartPageLaunchStep.TitlesPicker)
            true
        } else {
            false
        }
    }
}
