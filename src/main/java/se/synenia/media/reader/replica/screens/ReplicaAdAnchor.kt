package se.synenia.media.reader.replica.screens

/** An item interstitial ads may follow: they're placed after the pages of a part they name. */
sealed interface ReplicaAdAnchor : ReplicaItem {
    val pageNumbers: List<Int>
    val partId: Int
}
