/*
 * Key pairing a start page checksum with a media id.
 */
package se.synenia.media.reader.imageloader

data class StartPageMediaModel(val startPageChecksum: String , val mediaId: String)
