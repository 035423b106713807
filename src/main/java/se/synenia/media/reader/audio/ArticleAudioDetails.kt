package se.synenia.media.reader.audio

typealias ISSUEID = String
typealias TITLEID = Int
typealias ARTICLEID = Int

/** What the content server answers for an article's audio */
sealed interface ArticleAudioDetails

data class AudioDetailsAvailable(
    val url: String,
    val hash: String,
    val durationMillis: Long,
) : ArticleAudioDetails

data class AudioDetailsFailure(val error: Throwable?) : ArticleAudioDetails
