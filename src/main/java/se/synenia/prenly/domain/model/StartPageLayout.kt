package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.startpage.StartPagePart

/** The components of the start page, top to bottom. */
@Serializable
data class StartPageLayout(
    @SerialName("type") val type: String? = null,
    @SerialName("parts") val parts: List<StartPagePart> = emptyList(),
)
