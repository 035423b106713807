package se.synenia.media.reader.audio

import java.util.concurrent.TimeUnit

import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

import unnamed.AudioSource
import unnamed.PlayerInfo
import unnamed.PlaybackState2
import unnamed.PrenlyAudio
import unnamed.UrlAudioImage

internal fun AudioSource.createThumbnailDataObject(): ImageData? {
    return when {
        this is PrenlyAudio -> ImageData.PrenlyImage(issueMedia = IssueMediaThumbnail(
            issueIdentifier = IssueIdentifier(this.publicationId, this.issueId),
            media = Media(mediaId = this.mediaId, mimeType = "image/jpeg", size = 0L)
        ))
        this is UrlAudioImage && this.url != null -> ImageData.ImageUrl(url = this.url)
        else -> null
    }
}

internal fun PlayerInfo.toPlayerState(mediaId: String, shouldDisplayPlayerAfterQueueChange: Boolean): AudioPlayerView.AudioPlayerModel.PlayerState {
    return when (this.state) {
        PlaybackState2.Playing -> AudioPlayerView.AudioPlayerModel.PlayerState.Playing
        PlaybackState2.Loading -> AudioPlayerView.AudioPlayerModel.PlayerState.Loading
        PlaybackState2.Error -> AudioPlayerView.AudioPlayerModel.PlayerState.Error
        else -> {
            val shouldBeFullyVisible = this.state.active ||
                    shouldDisplayPlayerAfterQueueChange ||
                    (!mediaId.isBlank() && this.state != PlaybackState2.Closed)
            AudioPlayerView.AudioPlayerModel.PlayerState.Idle(shouldBeFullyVisible)
        }
    }
}

internal fun Int.toMillisLong() = TimeUnit.SECONDS.toMillis(this.toLong())

internal fun Long.toSecondsInt() = TimeUnit.MILLISECONDS.toSeconds(this).toInt()
