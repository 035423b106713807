/*
 * Reports that an issue was opened, once the loaded state holds data for the given identifier.
 */
package se.synenia.media.reader.replica.screens.state

import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax
import se.synenia.media.reader.reporting.Analytics
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LogTree
import unnamed.Logger

internal class DefaultReplicaScreenActionProcessorSendPublicationOpenEventsClosure3x1(
    private val identifier: IssueIdentifier,
) : suspend (SubclassStateSimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect, ReplicaScreenState.Loaded>) -> Unit {
    override suspend fun invoke(
        syntax: SubclassStateSimpleSyntax<ReplicaScreenState, ReplicaScreenSideEffect, ReplicaScreenState.Loaded>
    ) {
        // When the loaded state has no publication data for this identifier, nothing is logged or
        // reported.
        val data = syntax.state.getPublicationData(identifier) ?: return
        // Logs the opened issue
        Logger.tree
        data.issue.identifier.toString()
        LogTree.log()
        // Analytics receives the whole issue object, not just its identifier.
        Analytics.sendPublicationOpen(data.issue)
    }
}
