/*
 * Wraps an upstream status flow so that each collection subscribes to it again and sends every
 * value through a mapping collector before it reaches the downstream collector.
 */
package se.synenia.media.reader.launchflow.steps

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.consentmanagement.ConsentManagementModule

/**
 * Pairs each upstream [ConsentManagementModule.CmpModuleStatus] with whether
 * the Cmp intro dialog should be displayed.
 */
internal class ShowCmpIntroStepExecuteInlinedMapClosure2(
    private val upstream: Flow<ConsentManagementModule.CmpModuleStatus>,
) : Flow<Pair<ConsentManagementModule.CmpModuleStatus, Boolean>> {
    /**
     * The flow is cold: nothing runs until collect is called. The boolean is worked out for each
     * value at emit time, not once when this object is built.
     */
    override suspend fun collect(
        collector: FlowCollector<Pair<ConsentManagementModule.CmpModuleStatus, Boolean>>,
    ) = upstream.collect(ShowCmpIntroStepMappedCollector(collector))
}
