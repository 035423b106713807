package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The colours of the login screen that a configuration requiring login shows first. */
@Serializable
data class ForceLogin(
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("button_background_color") val buttonBackgroundColor: String? = null,
    @SerialName("button_border_color") val buttonBorderColor: String? = null,
    @SerialName("button_text_color") val buttonTextColor: String? = null,
    @SerialName("description_text_color") val descriptionTextColor: String? = null,
    @SerialName("heading_text_color") val headingTextColor: String? = null,
    @SerialName("link_text_color") val linkTextColor: String? = null,
    @SerialName("secondary_button_background_color") val secondaryButtonBackgroundColor: String? = null,
    @SerialName("secondary_button_border_color") val secondaryButtonBorderColor: String? = null,
    @SerialName("secondary_button_text_color") val secondaryButtonTextColor: String? = null,
)
