/*
 * Keeps watching the title-picker check and pushes true into openSelectedTitlePickerSubject each
 * time it reports true; false values send nothing from here.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx3.asFlow

internal class StartPageViewModelInitLaunchFlowClosure1x6(
    private val viewModel: StartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.shouldShowTitlePicker().asFlow().collect { shouldShowTitlePicker ->
            if (shouldShowTitlePicker) {
                viewModel.openSelectedTitlePickerSubject.onNext(true)
            }
        }
    }
}
