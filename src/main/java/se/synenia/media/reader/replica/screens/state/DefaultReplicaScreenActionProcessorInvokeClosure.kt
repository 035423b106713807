/*
 * Dispatches one ReplicaScreenAction to its handler on the processor. The dispatch runs inside the
 * processor's scope so that the processor's member extensions on SimpleSyntax can be reached.
 */
package se.synenia.media.reader.replica.screens.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

internal class DefaultReplicaScreenActionProcessorInvokeClosure(
    private val action: ReplicaScreenAction,
    private val processor: DefaultReplicaScreenActionProcessor
) : suspend (SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>) {
        with(processor) {
            // Actions that carry data are matched by type and passed on. CollapseInterstitialAd
            // instead goes through a two-argument process(syntax, action) call rather than the
            // receiver form.
            when (action) {
                is ReplicaScreenAction.Init -> syntax.process(action)
                is ReplicaScreenAction.OnPageSelected -> syntax.process(action)
                is ReplicaScreenAction.OnPageStateIdle -> syntax.process(action)
                is ReplicaScreenAction.ReportPagesViewStartStop -> syntax.process(action)
                is ReplicaScreenAction.UpdateArticleId -> syntax.process(action)
                is ReplicaScreenAction.ShowReplicaSpread -> syntax.process(action)
                is ReplicaScreenAction.ShowReplicaIssue -> syntax.process(action)
                is ReplicaScreenAction.ShowInterstitialAd -> syntax.process(action)
                is ReplicaScreenAction.CollapseInterstitialAd -> process(syntax, action)

                // These three are compared with equals rather than by type, and their handlers
                // receive no action.
                ReplicaScreenAction.FetchNext -> syntax.processFetchNextIssue()
                ReplicaScreenAction.FetchPrevious -> syntax.processFetchPreviousIssue()
                ReplicaScreenAction.OnRecreated -> syntax.processRecreation()
            }
        }
    }
}
