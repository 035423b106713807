package se.synenia.media.reader.screens.startpage

import unnamed.eF

internal class StartPageViewModelInitLaunchFlowClosure1x4(
    private val viewModel: StartPageViewModel,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val shouldShowTitlePicker: Boolean = eF.n(viewModel.shouldShowTitlePicker())
        return if (shouldShowTitlePicker) {
            viewModel._launchFlowSteps.emit(StartPageLaunchStep.TitlesPicker)
            true
        } else {
            false
        }
    }
}
