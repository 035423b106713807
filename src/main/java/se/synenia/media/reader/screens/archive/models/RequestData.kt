/*
 * Pairs a request id with its total entry count.
 */
package se.synenia.media.reader.screens.archive.models

data class RequestData(
    val id: Long,
    val totalEntries: Int
)
