package se.synenia.prenly.domain.model

/** Settings of the app configuration: where a user deletes their account. */
data class AppConfigSettings(val accountDeleteUrl: String?)
