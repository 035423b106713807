package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.startpage.StartPageTopBar

/** The start page as the app configuration defines it: its colours, top bar and layout. */
@Serializable
data class StartPageData(
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("primary_color") val primaryColor: String? = null,
    @SerialName("secondary_color") val secondaryColor: String? = null,
    @SerialName("background_image") val backgroundImage: String? = null,
    @SerialName("topbar") val topBar: StartPageTopBar? = null,
    @SerialName("layout") val layout: StartPageLayout = StartPageLayout(),
)
