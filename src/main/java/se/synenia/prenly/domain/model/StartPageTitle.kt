package se.synenia.prenly.domain.model

/** A title as a start page component shows it. */
data class StartPageTitle(val backgroundColor: String?)
