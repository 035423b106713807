/*
 * Pairs an audio item with a flag for whether it is currently playing.
 */
package se.synenia.media.reader.widget.startpage

import unnamed.UrlAudioImage

data class ActiveMedia(
    val podcast: UrlAudioImage,
    val isPlaying: Boolean
)
