package unnamed

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import org.joda.time.LocalDate
import se.synenia.media.audio.service.AudioService
import se.synenia.media.reader.pushmessages.entity.UriSerializer

/**
 * An item the audio player can queue and play: the read-out audio of a Prenly article or an
 * external audio file (a podcast episode or audio handed over by a web page).
 */
@Serializable
sealed class AudioSource {
    abstract val id: String
    abstract val title: String
    abstract val subtitle: String
    abstract val durationMs: Long

    /** The line under the title in the players */
    val subtitleText: String
        get() = subtitle

    fun duration(): Long = durationMs

    /** What the player plays: the audio file, or for an article the id its audio file is fetched with */
    abstract fun uri(): Uri

    /** The picture shown with the item: a Prenly media checksum or an image URL */
    protected abstract val artUriString: String?

    fun toBundle(): Bundle = Bundle().apply { putString(AudioService.AUDIO_ITEM_JSON, toJson()) }

    fun toMediaDescription(): MediaDescriptionCompat =
        MediaDescriptionCompat.Builder()
            .setMediaId(id)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setMediaUri(uri())
            .setExtras(toBundle())
            .build()

    fun toMediaMetadata(): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, uri().toString())
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, artUriString)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
            .putString(AudioService.AUDIO_ITEM_JSON, toJson())
            .build()

    private fun toJson(): String = Json.encodeToString(serializer(), this)
}

/** The read-out audio of an article; its audio file is looked up when it is played */
@Serializable
data class PrenlyAudio(
    override val id: String,
    val publicationId: Int,
    val issueId: String,
    val issueName: String,
    val articleId: Long,
    val sectionName: String,
    val articleName: String,
    val thumbnailId: String?,
    val queueId: String,
    override val durationMs: Long,
    val metadata: PrenlyAudioMetadata,
) : AudioSource() {
    override val title: String
        get() = articleName
    override val subtitle: String
        get() = issueName

    /** The maxi player shows the section under the issue name */
    val maximizedSubtitle: String?
        get() = sectionName.ifBlank { null }

    /** The media id of the article's thumbnail */
    val mediaId: String
        get() = thumbnailId.orEmpty()

    override val artUriString: String?
        get() = thumbnailId

    override fun uri(): Uri = Uri.parse(id)
}

/** An audio file at a URL with an optional picture, e.g. a podcast episode */
@Serializable
data class UrlAudioImage(
    override val id: String,
    @Serializable(with = UriSerializer::class) val audioUrl: Uri,
    val artUri: String?,
    override val title: String,
    override val subtitle: String,
    override val durationMs: Long,
    val podcastMetadata: PodcastMetadata?,
) : AudioSource() {
    val imageUrl: String?
        get() = artUri

    @Transient
    val url: String? = artUri

    /** The podcast episode this audio is, for the podcast analytics; null for other external audio */
    val episode: PodcastMetadata?
        get() = podcastMetadata

    /** The episode's length in whole seconds, reported with the episode as its audio duration */
    val episodeIndex: Int
        get() = (durationMs / 1000).toInt()

    override val artUriString: String?
        get() = artUri

    override fun uri(): Uri = audioUrl
}

@Serializable
data class PrenlyAudioMetadata(
    val publicationId: Int,
    @Serializable(with = LocalDateSerializer::class) val issueDate: LocalDate?,
    val publicationSlug: String,
    val issueId: String,
    val articleName: String,
    val articleId: String,
    val articleSlug: String,
)

@Serializable
data class PodcastMetadata(
    val channelTitle: String,
    val episodeTitle: String,
    val entityId: String,
    val channelSlug: String,
    @Serializable(with = LocalDateSerializer::class) val publicationDate: LocalDate?,
)
