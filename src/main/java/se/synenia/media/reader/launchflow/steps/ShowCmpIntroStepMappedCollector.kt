/*
 * Forwards each value, cast to a status, paired with a newly queried flag for whether to show the
 * consent intro dialog.
 */
package se.synenia.media.reader.launchflow.steps

import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder

internal class ShowCmpIntroStepMappedCollector<T>(
    private val collector: FlowCollector<Pair<ConsentManagementModule.CmpModuleStatus, Boolean>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not a status throws ClassCastException here, so nothing is emitted for
        // it.
        value as ConsentManagementModule.CmpModuleStatus
        collector.emit(
            value to ConsentManagementModuleHolder.shouldDisplayConsentIntroDialog(),
        )
    }
}
