/*
 * Reports audio start and stop events to Analytics and measures listening time per item itself.
 * logAudioStart records an open session with the current wall-clock time before logging.
 * logAudioStop finds the matching session by audio id, logs the elapsed whole seconds and then
 * drops the session. Articles, podcast episodes and other URL audio each go to their own Analytics
 * calls.
 */
package se.synenia.media.reader.audio

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.annotation.Single
import se.synenia.media.reader.reporting.Analytics
import timber.log.Timber
import unnamed.AudioAnalyticsProvider
import unnamed.AudioSource
import unnamed.PodcastMetadata as PodcastEpisode
import unnamed.PrenlyAudio
import unnamed.UrlAudioImage

@Single(binds = [AudioAnalyticsProvider::class])
class PrenlyAudioAnalyticsProvider : AudioAnalyticsProvider {

    /**
     * Open sessions in start order; one id can appear more than once if an item starts again
     * before it is stopped.
     */
    private var openAudioSessions = mutableListOf<CurrentlyTrackedItem>()

    override fun logAudioStart(audioItem: AudioSource?, playbackPosition: Int) {
        // The session is recorded even for a null item, and a later stop with a null item will
        // match it.
        openAudioSessions.add(CurrentlyTrackedItem(audioItem))
        when (audioItem) {
            is PrenlyAudio ->
                Analytics.logArticleAudioStart(
                    audioItem.issueId,
                    audioItem.articleId,
                    playbackPosition
                )
            is UrlAudioImage ->
                when (val episode = audioItem.episode) {
                    is PodcastEpisode ->
                        Analytics.logPodcastEpisodeStart(
                            episode,
                            audioItem.episodeIndex,
                            playbackPosition
                        )
                    null -> Analytics.logExternalAudioStart(audioItem, playbackPosition)
                }
            null -> Timber.d("No audio item")
        }
    }

    override fun logAudioStop(audioItem: AudioSource?, playbackPosition: Int) {

        // Matches on id, so the earliest open session for that id wins; two null items also match
        // each other.
        val removeItem: CurrentlyTrackedItem? =
            openAudioSessions.firstOrNull { it.audioItem?.id == audioItem?.id }
        // When no open session exists for the item, nothing is logged at all.
        removeItem?.let { item ->
            val duration = item.calculateDuration().toLong(DurationUnit.SECONDS).toInt()
            when (audioItem) {
                is PrenlyAudio ->
                    Analytics.logArticleAudioStop(
                        audioItem.issueId,
                        audioItem.articleId,
                        playbackPosition,
                        duration
                    )

                is UrlAudioImage ->
                    when (val episode = audioItem.episode) {
                        is PodcastEpisode ->
                            Analytics.logPodcastEpisodeStop(
                                episode,
                                audioItem.episodeIndex,
                                playbackPosition,
                                duration
                            )

                        null ->
                            Analytics.logExternalAudioStop(audioItem, playbackPosition, duration)
                    }

                null -> Timber.d("No audio item")
            }
            // Closes the session, so a second stop for the same id finds the next open one, if
            // there is one.
            openAudioSessions.remove(item)
        }
    }

    data class CurrentlyTrackedItem(
        val audioItem: AudioSource?,
        val startTimestamp: Long = System.currentTimeMillis()
    ) {
        /**
         * Wall-clock milliseconds elapsed since this session was created.
         */
        fun calculateDuration(): Duration {
            return (System.currentTimeMillis() - startTimestamp).toDuration(DurationUnit.MILLISECONDS)
        }
    }
}
