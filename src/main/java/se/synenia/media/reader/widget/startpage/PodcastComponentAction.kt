/*
 * Closed set of inputs for a start-page podcast component: one setup action carrying parameters
 * and an id, one with no payload, and five carrying the episode they act on. Being sealed, a
 * `when` over it can be exhaustive.
 */
package se.synenia.media.reader.widget.startpage

import se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams

internal sealed interface PodcastComponentAction {
    /**
     * Equality covers both fields, so two Initialize values with equal params but different
     * componentId are not equal.
     */
    data class Initialize(
        val params: PodcastStartPageComponentParams,
        val componentId: Int,
    ) : PodcastComponentAction

    data object OpenPodcasts : PodcastComponentAction

    data class OpenEpisode(
        val episode: PodcastEpisodeItem,
    ) : PodcastComponentAction

    data class PlayEpisode(
        val episode: PodcastEpisodeItem,
    ) : PodcastComponentAction

    data class PauseEpisode(
        val episode: PodcastEpisodeItem,
    ) : PodcastComponentAction

    data class QueueEpisode(
        val episode: PodcastEpisodeItem,
    ) : PodcastComponentAction

    data class RemoveQueuedEpisode(
        val episode: PodcastEpisodeItem,
    ) : PodcastComponentAction
}
