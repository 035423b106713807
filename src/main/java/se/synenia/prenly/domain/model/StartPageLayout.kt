package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.model.startpage.StartPagePart

/** The components of the start page, top to bottom. */
data class StartPageLayout(
    val type: String? = null,
    val parts: List<StartPagePart> = emptyList(),
)
