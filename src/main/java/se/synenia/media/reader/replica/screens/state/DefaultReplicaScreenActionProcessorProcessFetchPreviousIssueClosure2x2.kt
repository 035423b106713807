package se.synenia.media.reader.replica.screens.state

import se.synenia.prenly.domain.model.IssueIdentifier

// Finds the issue that precedes the first one whose data is already loaded.
internal class DefaultReplicaScreenActionProcessorProcessFetchPreviousIssueClosure2x2 :
    suspend (ReplicaScreenState.Loaded) -> IssueIdentifier? {
    override suspend fun invoke(state: ReplicaScreenState.Loaded): IssueIdentifier? {
        val data = state.data
        val publicationIds = data.allPublicationIds
        val fetchedIndex = publicationIds.indexOfFirst { data.publicationsData[it] != null }
        if (fetchedIndex < 0) return null
        // With ids [A, B, C] and only B loaded this gives A; with A loaded, index -1 makes
        // getOrNull return null.
        return publicationIds.getOrNull(fetchedIndex - 1)
    }
}
