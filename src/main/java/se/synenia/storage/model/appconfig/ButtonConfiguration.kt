package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class is used to configure the visual appearance of buttons in the app.
 */
@Serializable
data class ButtonConfiguration (
    @SerialName("button_background_link_color")
    val backgroundColor: String?,
    @SerialName("button_text_color")
    val textColor: String?
)
