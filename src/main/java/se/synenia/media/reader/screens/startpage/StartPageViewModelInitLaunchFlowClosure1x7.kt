package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import unnamed.b80

internal class StartPageViewModelInitLaunchFlowClosure1x7(
    private val viewModel: StartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        b80.n(ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges())
            .collect {
                viewModel.displayConsentIntroSubject.onNext(
                    ConsentManagementModuleHolder.shouldDisplayConsentIntroDialog()
                )
            }
    }
}
