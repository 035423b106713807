/*
 * Holds an article as kotlinx.serialization decodes it from snake_case JSON keys, with a default
 * for every missing key: -1 for ids, empty strings for type and sub type, empty media and video
 * lists, and a fresh HashMap for template data. The document and each template data value are held
 * as Any? and decoded through AnySerializer. The helper methods only read media, videos, audio and
 * type and never change the article.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.DateTime
import unnamed.AnySerializer
import unnamed.DateTimeSerializer

/**
 * An article of an issue, with its media, videos and Prenly document. Child articles point at
 * their parent through [parentArticleId].
 */
@Serializable
data class Article(
    @SerialName("id") val id: Int = -1,
    @SerialName("type") val type: String? = "",
    @SerialName("sub_type") val subType: String? = "",
    @SerialName("title") val title: String? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("slug") val slug: String? = null,
    @SerialName("title_id") val titleId: Int = -1,
    @SerialName("parent_article_id") val parentArticleId: Int = -1,
    @SerialName("last_modified")
    @Serializable(with = DateTimeSerializer::class)
    val lastModified: DateTime? = null,
    @SerialName("media") val media: List<Media> = emptyList(),
    @SerialName("videos") val videos: List<Video> = emptyList(),
    @SerialName("audio") val audio: ArticleAudioInfo? = null,
    @SerialName("template") val templateName: String? = null,
    @SerialName("document_schema") val documentSchema: String? = null,
    @SerialName("document")
    @Serializable(with = AnySerializer::class)
    val document: Any? = null,
    @SerialName("template_data")
    override var _templateData: MutableMap<String, @Serializable(with = AnySerializer::class) Any?>? = HashMap(),
) : TemplateModel() {

    fun hasMedia(): Boolean = media.isNotEmpty()

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 until media.size, so check hasMedia
     * or the size before calling.
     */
    fun getMedia(index: Int): Media = media[index]

    /**
     * Returns the first video whose hash equals the given one, or null when no video matches or
     * the list is empty.
     */
    fun getVideoByHash(hash: String?): Video? = videos.firstOrNull { it.hash == hash }

    fun hasAudio(): Boolean = audio != null

    /** A short child article is read on as part of its parent's text. */
    fun isShortArticle(): Boolean = TYPE_SHORT == type

    companion object {
        /**
         * Compared with type in isShortArticle, so a null or default empty type never counts as
         * short.
         */
        const val TYPE_SHORT = "short"
    }
}
