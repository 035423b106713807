/*
 * Whole component state: just the episode list, empty until one is supplied.
 */
package se.synenia.media.reader.widget.startpage

data class PodcastComponentState(
    val episodes: List<PodcastEpisodeItem> = emptyList(),
)
