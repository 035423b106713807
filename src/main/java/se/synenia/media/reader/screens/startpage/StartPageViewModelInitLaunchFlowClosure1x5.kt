/*
 * Turns each start page UI state into a StartPage launch step; collect suspends until the source
 * completes or the caller is cancelled.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx3.asFlow

internal class StartPageViewModelInitLaunchFlowClosure1x5(
    private val viewModel: StartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.startPageUiState.asFlow()
            .collect {
                viewModel._launchFlowSteps.emit(StartPageLaunchStep.StartPage(it))
            }
    }
}
