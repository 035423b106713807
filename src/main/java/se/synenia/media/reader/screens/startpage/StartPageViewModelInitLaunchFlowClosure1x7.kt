/*
 * On every consent module status change, re-queries whether the consent intro dialog should be
 * displayed and pushes that answer, true or false, into displayConsentIntroSubject; the emitted
 * status itself is ignored.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import kotlinx.coroutines.rx3.asFlow

internal class StartPageViewModelInitLaunchFlowClosure1x7(
    private val viewModel: StartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges().asFlow()
            .collect {
                viewModel.displayConsentIntroSubject.onNext(
                    ConsentManagementModuleHolder.shouldDisplayConsentIntroDialog()
                )
            }
    }
}
