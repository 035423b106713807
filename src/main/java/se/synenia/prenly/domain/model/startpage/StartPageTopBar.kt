package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The bar above the start page. */
@Serializable
data class StartPageTopBar(
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("image") val image: String? = null,
    @SerialName("text_color") val textColor: String? = null,
    @SerialName("hidden") val hidden: Boolean = false,
    @SerialName("user_preferred_title_icon") val userPreferredTitleIcon: UserPreferredTitleIcon = UserPreferredTitleIcon.Random,
) {
    /** The icon of the button that picks the user's preferred title. */
    enum class UserPreferredTitleIcon {
        Random,
        Newspaper,
    }
}
