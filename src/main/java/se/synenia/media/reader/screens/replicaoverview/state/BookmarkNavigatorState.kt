package se.synenia.media.reader.screens.replicaoverview.state

/** The page overview's part navigator: the part (bookmark) in view and whether one comes before or after it. */
data class BookmarkNavigatorState(
    @JvmField val label: String?,
    @JvmField val hasNext: Boolean,
    @JvmField val hasPrevious: Boolean,
) {
    /** No part is named: the navigator has nothing to show. */
    fun isEmpty(): Boolean = label.isNullOrEmpty()
}
