package se.synenia.media.reader.replica.screens.state

/** Carries out the replica screen's actions, reducing its state and posting its side effects. */
interface ReplicaScreenActionProcessor {
    operator fun invoke(action: ReplicaScreenAction)
}
