package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.model.startpage.StartPageTopBar

/** The start page as the app configuration defines it: its colours, top bar and layout. */
data class StartPageData(
    val backgroundColor: String? = null,
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val backgroundImage: String? = null,
    val topBar: StartPageTopBar? = null,
    val layout: StartPageLayout = StartPageLayout(),
)
