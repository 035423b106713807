package se.synenia.prenly.domain.model

/** How the titles to pick the user's preferred title from are shown. */
sealed interface UserPreferredTitle {
    data object List : UserPreferredTitle

    data class Grid(val showTitleName: Boolean) : UserPreferredTitle
}
