package se.synenia.prenly.domain.model

/** Whether the app has a page per title. */
data class TitlePage(val enabled: Boolean = false)
