package se.synenia.prenly.domain.model.startpage

/** The bar above the start page. */
data class StartPageTopBar(
    val backgroundColor: String? = null,
    val image: String? = null,
    val textColor: String? = null,
    val hidden: Boolean = false,
    val userPreferredTitleIcon: UserPreferredTitleIcon = UserPreferredTitleIcon.Random,
) {
    /** The icon of the button that picks the user's preferred title. */
    enum class UserPreferredTitleIcon {
        Random,
        Newspaper,
    }
}
