package se.synenia.media.reader.widget.startpage

import kotlin.time.Duration.Companion.seconds
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.toPodcastEpisode

private fun PodcastStartPageEpisode.toEpisodeItem() =
    PodcastEpisodeItem(
        slug = slug,
        guid = guid,
        channelSlug = channelSlug,
        channelTitle = channelTitle,
        coverImage = coverImageUrl,
        channelPublishDate = publishDate,
        duration = audio.duration.seconds,
        date = publishDate,
        name = title,
        description = description,
        playing = false,
        paused = false,
        notPlayed = false,
        queued = false,
        premium = showPremiumLabel,
        squareImage = coverImageUrl,
        audioUrl = audioUrl,
        episode = this.toPodcastEpisode()
    )
