package se.synenia.prenly.domain.model

/** The kinds of media file the app downloads; each reads as its MIME type. */
enum class MediaType(private val mimeType: String) {
    PDF("application/pdf"),
    JPEG("image/jpeg"),
    PNG("image/png"),
    WEBP("image/webp");

    override fun toString(): String = mimeType
}
