package se.synenia.prenly.domain.model

/** Whether users can mark titles as favourites. */
data class AppConfigFavorites(val titlesEnabled: Boolean)
