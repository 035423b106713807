package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import unnamed.b80

internal class StartPageViewModelInitLaunchFlowClosure1x5(
    private val viewModel: StartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        b80.n(viewModel.startPageUiState)
            .collect {
                viewModel._launchFlowSteps.emit(StartPageLaunchStep.StartPage(it))
            }
    }
}
