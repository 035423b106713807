package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Tells that an article can be read aloud: the audio's length in seconds and size in bytes. */
@Serializable
data class ArticleAudioInfo(
    @SerialName("duration") val duration: Int? = null,
    @SerialName("filesize") val fileSize: Int? = null,
)
