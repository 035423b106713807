package se.synenia.media.reader.replica.screens.state

enum class ReplicaScreenMode {
    Page,
    Spread
}
