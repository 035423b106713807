/*
 * Decides whether the consent intro must be shown and, if so, suspends until that need ends. One
 * status emission triggers the intro check. If the intro is needed, it then watches started
 * CmpActivity fragment activities and switches to the status stream of the latest one.
 */
package se.synenia.media.reader.launchflow.steps

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx3.asFlow
import org.koin.core.annotation.Factory
import se.synenia.media.reader.activity.articlereader.GlobalContextTracker
import se.synenia.media.reader.consentmanagement.CmpActivity
import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder

@Factory([ShowCmpIntroStep::class])
class ShowCmpIntroStep(
    private val globalContextTracker: GlobalContextTracker
) : Step() {
    override suspend fun execute() {
        // Only the first status emission is taken, and its value is discarded. It only triggers a
        // fresh call to shouldDisplayConsentIntroDialog.
        val shouldDisplayIntro = ConsentManagementModuleHolder
            .subscribeForConsentModuleStatusChanges()
            .asFlow()
            .map { ConsentManagementModuleHolder.shouldDisplayConsentIntroDialog() }
            .onCompletion(ShowCmpIntroStepExecuteShouldDisplayIntroClosure2())
            .first()
        // When no intro is needed, execute returns at once without watching any activity.
        if (!shouldDisplayIntro) return
        // Waits until the intro no longer needs to be shown or the consents were changed
        ShowCmpIntroStepExecuteInlinedMapClosure2(
            globalContextTracker
                .startedActivityFlow
                .filterIsInstance<CmpActivity>()
                .filterIsInstance<FragmentActivity>()
                .onEach(ShowCmpIntroStepExecuteClosure2())
                .flatMapLatest { ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges().asFlow() }
        )
            .filter { (cmpModuleStatus, shouldDisplayCmpIntro) ->
                !shouldDisplayCmpIntro || cmpModuleStatus == ConsentManagementModule.CmpModuleStatus.CONSENTS_CHANGED
            }
            .onCompletion(ShowCmpIntroStepExecuteClosure6())
            .first()
    }
}
