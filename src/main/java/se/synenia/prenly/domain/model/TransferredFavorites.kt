package se.synenia.prenly.domain.model

/** The favourite titles of the account after the device's favourites were moved to it. */
data class TransferredFavorites(val titleIds: List<Int>)
