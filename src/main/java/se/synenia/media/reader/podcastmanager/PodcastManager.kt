/*
 * Exposes the repository's RxJava streams for podcasts, episodes, episode audio and start-page
 * episodes as suspend functions. Each one subscribes to a single stream and returns its first
 * emitted DataResult, and the class keeps no state, so calls need no order.
 */
package se.synenia.media.reader.podcastmanager

import kotlinx.coroutines.rx3.awaitFirst
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.PodcastEpisodeAudio
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.net.DataResult

class PodcastManager(
    private val repository: Repository
) {
    suspend fun getPodcast(podcastSlug: String): DataResult<Podcast> {
        // awaitFirst suspends until the first emission and ignores later ones. An error from the
        // stream is thrown here, and a stream that completes empty throws NoSuchElementException.
        return repository.getPodcast(podcastSlug).awaitFirst()
    }

    suspend fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): DataResult<PodcastEpisode> {
        return repository.getPodcastEpisode(podcastSlug, episodeSlug).awaitFirst()
    }

    suspend fun getPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): DataResult<PodcastEpisodeAudio> {
        return repository.getPodcastEpisodeAudio(podcastSlug, episodeSlug).awaitFirst()
    }

    /**
     * limit and offset pass to the repository unchanged, so a call with no paging arguments
     * requests limit 20 and offset 0.
     */
    suspend fun getPodcastEpisodes(
        podcastSlug: String,
        limit: Int = DEFAULT_PODCAST_LIMIT,
        offset: Int = 0
    ): DataResult<List<PodcastEpisode>> {
        return repository.getPodcastEpisodes(podcastSlug, limit, offset).awaitFirst()
    }

    suspend fun getPodcasts(): DataResult<List<Podcast>> {
        return repository.getPodcasts().awaitFirst()
    }

    suspend fun startPageEpisodes(componentId: Int): DataResult<List<PodcastStartPageEpisode>> {
        return repository.getStartPagePodcastEpisodes(componentId).awaitFirst()
    }

    companion object {
        /**
         * This constant is public, so callers can read the same default page size.
         */
        const val DEFAULT_PODCAST_LIMIT = 20
    }
}
