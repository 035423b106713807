package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import unnamed.b80

internal class StartPageViewModelInitLaunchFlowClosure1x6(
    private val viewModel: StartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        b80.n(viewModel.shouldShowTitlePicker()).collect { shouldShowTitlePicker ->
            if (shouldShowTitlePicker) {
                viewModel.openSelectedTitlePickerSubject.onNext(true)
            }
        }
    }
}
