/*
 * One title in the automatic-download list, with its subscription flag.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.entity

data class AutomaticDownloadTitle(
    val id: Int,
    val name: String,
    val subscribed: Boolean,
)
