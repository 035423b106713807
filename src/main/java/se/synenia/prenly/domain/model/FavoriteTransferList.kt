package se.synenia.prenly.domain.model

/** The favourite titles of the device before login and those of the account. */
data class FavoriteTransferList(
    val previousTitleIds: List<Int>,
    val currentTitleIds: List<Int>,
)
