package se.synenia.media.reader.replica.screens.state

import kotlinx.coroutines.flow.FlowCollector
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.runOn
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * For every emitted publication, runs the publication open block while the screen state is
 * [ReplicaScreenState.Loaded].
 */
internal class DefaultReplicaScreenActionProcessorSendPublicationOpenEventsClosure3(
    private val syntax: SimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect>,
) : FlowCollector<IssueIdentifier> {

    /**
     * runOn only runs the block while the state is Loaded. A publication emitted in any other
     * state is not acted on.
     */
    override suspend fun emit(value: IssueIdentifier) {
        syntax.runOn(
            ReplicaScreenState.Loaded::class,
            block = DefaultReplicaScreenActionProcessorSendPublicationOpenEventsClosure3x1(value),
        )
    }
}
