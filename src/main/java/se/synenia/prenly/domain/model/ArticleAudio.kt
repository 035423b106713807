package se.synenia.prenly.domain.model

/** The read-aloud audio of an article: where to fetch it, its hash, size and length in seconds. */
data class ArticleAudio(
    val hash: String,
    val fileSize: Int,
    val duration: Int,
    val url: String,
)

val ArticleAudio.durationMillis: Long
    get() = duration * 1000L
