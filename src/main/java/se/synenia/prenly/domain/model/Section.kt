package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonNames
import unnamed.AnySerializer

@Serializable
data class Section internal constructor(
    @Transient val issue: Issue? = null,
    @SerialName("id") val id: Int = 0,
    @SerialName("article_ids") val articleIds: List<Int> = listOf(),
    @SerialName("section_page_article_ids") val sectionPageArticleIds: List<Int> = listOf(),
    @SerialName("media") private val _media: List<Media>? = null,
    @SerialName("name") @JsonNames("title") val name: String? = null,
    @SerialName("template") val templateName: String? = null,
    @SerialName("meta") val meta: SectionMeta? = null,
    @SerialName("template_data") override var _templateData: MutableMap<String, @Serializable(with = AnySerializer::class) Any?>? = HashMap()
) : TemplateModel() {

    val articleCount get() = articleIds.size
    val articles: List<Article>
        get() = ArrayList<Article>().apply {
            // Needs issue set whenever articleIds is non-empty; ids the issue can't resolve are
            // dropped, so the list can be shorter than articleCount and is rebuilt on each read.
            articleIds.forEach { issue!!.getArticle(it)?.let(::add) }
        }

    val media get() = _media ?: listOf()

    /**
     * Compares the issue only by id, not the whole issue, so sections tied to different issue
     * objects with the same id still match.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other)
            true
        else if(other !is Section || issue?.id != other.issue?.id
            || id != other.id || articleIds != other.articleIds
            || sectionPageArticleIds != other.sectionPageArticleIds
            || _media != other._media || name != other.name
            || templateName != other.templateName
            || meta != other.meta || _templateData != other._templateData)
            false
        else true
    }

    override fun hashCode(): Int {
        // Hashes only the issue id, matching equals; _templateData is mutable, so changing it
        // changes the hash of a section already held in a HashSet or used as a map key.
        var result = issue?.id?.hashCode() ?: 0
        result = 31 * result + id
        result = 31 * result + articleIds.hashCode()
        result = 31 * result + sectionPageArticleIds.hashCode()
        result = 31 * result + (_media?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (templateName?.hashCode() ?: 0)
        result = 31 * result + (meta?.hashCode() ?: 0)
        result = 31 * result + (_templateData?.hashCode() ?: 0)
        return result
    }

    // Prints only the issue id instead of the whole issue
    override fun toString(): String {
        return "Section(issue=${issue?.id}, id=$id, articleIds=$articleIds, sectionPageArticleIds=" +
            "$sectionPageArticleIds, _media=$_media, name=$name, templateName=$templateName" +
            ", meta=$meta, _templateData=$_templateData)"
    }
}
