/*
 * Lists, as a sealed set, every action the podcast details screen can send: playing or pausing the
 * latest episode, scrolling, opening, queueing, playing or pausing a chosen episode, and loading
 * more episodes.
 */
package se.synenia.media.reader.screens.podcastdetails

sealed interface PodcastDetailsAction {
   data object PlayLatestEpisode : PodcastDetailsAction
   data object PauseLatestEpisode : PodcastDetailsAction
   data class ScreenScrolled(
      val isScrollingDown: Boolean,
   ) : PodcastDetailsAction

   data class OpenEpisodeScreen(
      val episodeId: String,
   ) : PodcastDetailsAction

   /**
    * Only episodeId is required; the audio URL, title and duration may all be null.
    */
   data class QueueEpisode(
      val episodeId: String,
      val audioUrl: String?,
      val episodeTitle: String?,
      val episodeDuration: Int?,
   ) : PodcastDetailsAction

   data class RemoveQueuedEpisode(
      val episodeId: String,
   ) : PodcastDetailsAction

   /**
    * Has the same four fields as QueueEpisode, with the same nullability.
    */
   data class PlayEpisode(
      val episodeId: String,
      val audioUrl: String?,
      val episodeTitle: String?,
      val episodeDuration: Int?,
   ) : PodcastDetailsAction

   /**
    * Needs only the episode id, unlike PlayEpisode.
    */
   data class PauseEpisode(
      val episodeId: String,
   ) : PodcastDetailsAction

   data object LoadMoreEpisodes : PodcastDetailsAction
}
