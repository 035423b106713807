/*
 * Maps a start-page episode to a PodcastEpisode by copying the fields the two types share. JvmName
 * sets the Java class name that holds this function.
 */
@file:JvmName("PodcastStartPageEpisodeKt")

package se.synenia.prenly.domain.model

fun PodcastStartPageEpisode.toPodcastEpisode(): PodcastEpisode {
    // channelSlug, channelTitle and category are dropped, and descriptionHtml is always set to an
    // empty string.
    return PodcastEpisode(
        slug = this.slug,
        guid = this.guid,
        title = this.title,
        description = this.description,
        descriptionHtml = "",
        coverImageUrl = this.coverImageUrl,
        episodeNumber = this.episodeNumber,
        publishDate = this.publishDate,
        audio = this.audio,
        audioUrl = this.audioUrl,
        isPremium = this.isPremium,
        showPremiumLabel = this.showPremiumLabel
    )
}
