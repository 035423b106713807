/*
 * Issue models one deserialized publication issue and builds its reading order of Page objects
 * from sections, article info and replica spreads. Articles arrive separately through putArticles,
 * which fills the article map, the parent-to-children map and a running media size. createPages
 * reads that map, so it should run after the articles are put, or pages will hold null articles.
 * The lookup methods then answer queries about page index, section, replica spread and page number
 * from these lists, and several synchronized accessors hand out copies.
 */
package se.synenia.prenly.domain.model

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Transient
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import unnamed.ArticleFilter
import unnamed.DateTimeSerializer
import unnamed.LocalDateSerializer
import unnamed.Logger

/**
 * Transient fields are skipped by serialization and keep their defaults. _titleId defaults to -1,
 * but titleId reports a null value as 0.
 */
@kotlinx.serialization.Serializable
data class Issue(
    @SerialName("title_id") private var _titleId: Int? = -1,
    @Transient private var title: Title? = null,
    @SerialName("uid") private val uid: String? = null,
    @SerialName("id") private val _oldId: Int? = 0,
    @SerialName("last_modified")
    @kotlinx.serialization.Serializable(with = DateTimeSerializer::class)
    val lastModified: DateTime? = null,
    @SerialName("publication_date")
    @kotlinx.serialization.Serializable(with = LocalDateSerializer::class)
    val publicationDate: LocalDate? = null,
    @SerialName("template") val templateName: String? = null,
    @SerialName("default_view") val defaultView: String? = null,
    @SerialName("is_shareable") val isShareable: Boolean = true,
    @SerialName("name") val name: String? = null,
    @SerialName("slug") val slug: String? = null,
    @SerialName("thumbnail") @get:Synchronized val thumbnail: Media? = null,
    @SerialName("parts") private val _parts: List<IssuePart>? = null,
    @SerialName("insert_issues") private val _insertIssues: List<InsertIssue>? = null,
    @Transient private val _insertedIssues: MutableList<Issue> = mutableListOf(),
    @Transient private var size: Long = 0,
    @SerialName("articles")
    val articlesInfo: List<ArticleInfo> = emptyList(),
    @Transient private val articleMap: MutableMap<Int, Article> = HashMap(),
    @Transient private val _articleChildrenMap: MutableMap<Int, MutableList<Article>> = HashMap(), // <Parent Id, Children>
    @SerialName("sections") private val _sections: MutableList<Section>? = ArrayList(),
    @SerialName("replica_spreads") private val _replicaSpreads: List<ReplicaSpread>? = emptyList(),
    @SerialName("relative_path") val relativePath: String? = null,
    @Transient private val pages: MutableList<Page> = ArrayList(),
    @Transient private val templateInfoList: MutableList<TemplateInfo> = ArrayList(),
) : Comparable<Issue>, Serializable {

    // Backs the numeric "id" field, with null read as 0, which id treats as absent.
    private val oldId: Int
        get() = _oldId ?: 0

    var titleId: Int
        get() = _titleId ?: 0
        set(value) {
            _titleId = value
        }

    // Each section is replaced with a copy pointing back to this issue, so sections reached
    // through an issue know their owner. This runs on every construction, deserialization
    // included, and writes into the mutable list in place.
    init {
        _sections?.let { sections ->
            for (i in sections.indices) {
                sections[i] = sections[i].copy(issue = this)
            }
        }
    }

    // Built once at construction from the spreads, so it does not follow later changes.
    private val replicaPages: List<ReplicaPage> = replicaSpreads.flatMap { replicaSpread -> replicaSpread.pages }

    fun setTitle(title: Title?) {
        this.title = title
    }

    // Rebuilds pages from scratch, so calling it again reflects newly put articles.
    fun createPages() {
        pages.clear()
        // An edition with sections but no replica spreads is always built from its sections.
        val editionIsSectionsOnly = sections.isNotEmpty() && replicaSpreads.isEmpty()
        // Example: a defaultView equal to HTML, or sections with no spreads, takes the section
        // branch; otherwise pages follow articlesInfo order.
        if (!isHtmlDefaultView() && !editionIsSectionsOnly) {
            // Maps article id to section; when an article sits in several sections, the last
            // section wins.
            val sectionById = HashMap<Int, Section>()
            sections.forEach { section ->
                section.articleIds.forEach {
                    sectionById[it] = section
                }
            }
            for (articleInfo in articlesInfo) {
                if (articleInfo.isNavigatable) {
                    // Only navigatable articles get a page. The section is null if no section
                    // lists the article, and the article is null if it was not put yet.
                    pages.add(Page(this, sectionById[articleInfo.id], articleMap[articleInfo.id]))
                }
            }
        } else {
            // Each section first adds a section page when it has a template, then one page per
            // listed article id, so an article in two sections gets two pages.
            sections.forEach { section ->
                if (section.templateName != null) {
                    pages.add(Page(this, section))
                }
                section.articleIds.forEach {
                    pages.add(Page(this, section, getArticle(it)))
                }
            }
        }
    }

    val articleChildrenMap: Map<Int, List<Article>>
        get() = _articleChildrenMap

    // Indexes are positions in pages, meaning reading order. A page matches through its own
    // article or through its section's section-page article ids.
    fun getArticlePages(pArticleId: Int): List<PageInfo> {
        return pages.mapIndexedNotNull { index, page ->
            if ((page.article?.id == pArticleId) || page.section.sectionPageArticleIds.contains(pArticleId)) {
                PageInfo(page, index)
            } else {
                null
            }
        }
    }

    // Article pages are always returned; section-only pages only when includeSections is true.
    fun getPages(includeSections: Boolean): List<PageInfo> {
        return pages.mapIndexedNotNull { index, page ->
            if (page.article != null || (page.isSection() && includeSections)) {
                PageInfo(page, index)
            } else {
                null
            }
        }
    }

    // Returns the map's live values view, not a copy.
    val articles: Collection<Article>
        get() = articleMap.values

    fun getChildArticles(parentArticleId: Int, filter: ArticleFilter): List<Article> {
        val childArticles = _articleChildrenMap[parentArticleId] ?: listOf()
        return childArticles.filter { article -> filter.matches(article) }
    }

    fun getArticle(pArticleId: Int): Article? {
        return articleMap[pArticleId]
    }

    fun putArticle(pArticle: Article) {
        putArticles(listOf(pArticle))
    }

    // Putting an id already present replaces the map entry, but its media size is added again and
    // it is appended to its parent's child list a second time.
    fun putArticles(pArticles: List<Article>) {
        for (article in pArticles) {
            articleMap[article.id] = article
            size += article.media.size

            // A parent id of 0 or less marks a top-level article, which is kept out of the
            // children map.
            if (article.parentArticleId > 0) {
                var childrenList = _articleChildrenMap[article.parentArticleId]
                if (childrenList == null) {
                    childrenList = ArrayList()
                    _articleChildrenMap[article.parentArticleId] = childrenList
                }
                childrenList.add(article)
            }
        }
    }

    fun getArticleInfo(pArticleId: Int): ArticleInfo? {
        for (articleInfo in articlesInfo) {
            if (articleInfo.id == pArticleId) {
                return articleInfo
            }
        }
        return null
    }

    val id: String?
        get() {
            // uid wins when present. Example: uid null and id 42 gives "42"; with both absent the
            // result is null.
            return if (uid == null && oldId != 0) {
                oldId.toString()
            } else {
                uid
            }
        }

    val identifier: IssueIdentifier
        get() = IssueIdentifier(titleId, id)

    @Synchronized
    fun getInsertIssues(): List<InsertIssue> {
        return _insertIssues ?: emptyList()
    }

    // Returns a copy, so callers can iterate while another thread calls setInsertedIssues.
    @Synchronized
    fun getInsertedIssues(): List<Issue> {
        return ArrayList(_insertedIssues)
    }

    @Synchronized
    fun setInsertedIssues(issues: List<Issue>) {
        _insertedIssues.clear()
        _insertedIssues.addAll(issues)
    }

    // Each read copies the list, and getIssuePartById makes one copy per lookup.
    @get:Synchronized
    val parts: List<IssuePart>
        get() = if (_parts == null) {
            emptyList()
        } else {
            ArrayList(_parts)
        }

    fun getIssuePartById(partId: Int): IssuePart? {
        return parts.firstOrNull { it.partId == partId }
    }

    fun getPageByPosition(pPageReadingPosition: Int): Page? {
        // Valid positions run from 0 to pageCount minus 1; anything else is logged and yields
        // null.
        return if (pPageReadingPosition >= 0 && pPageReadingPosition < pages.size) {
            pages[pPageReadingPosition]
        } else {
            Logger.log()
            null
        }
    }

    fun getPageCount(): Int {
        return pages.size
    }

    fun getPath(): String {
        // Throws if publicationDate is null, and formats as year-month-day.
        return publicationDate!!.toString(DateTimeFormat.forPattern("yyyy-MM-dd"))
    }

    fun getSection(pSectionId: Int): Section? {
        return sections.find { it.id == pSectionId }
    }

    fun getSectionIndex(pSectionId: Int): Int {
        return sections.indexOfFirst { it.id == pSectionId }
    }

    val sections: List<Section>
        get() = _sections ?: emptyList()

    fun getSectionsByArticleId(articleId: Int): List<Section> {
        return sections.filter { section ->
            section.articleIds.contains(articleId)
        }
    }

    fun getSectionFirstPageInfo(pSection: Section): PageInfo? {
        for (pageInfo in pages.asIterable().withIndex()) {
            // Uses identity, which works because pages are built from the same section instances
            // held in sections.
            if (pageInfo.value.section === pSection) {
                return PageInfo(pageInfo.value, pageInfo.index)
            }
        }
        return null
    }

    fun hasHtml(): Boolean {
        return sections.isNotEmpty()
    }

    fun isHtmlDefaultView(): Boolean {
        return ReadingMode.HTML.toString() == defaultView
    }

    fun hasReplica(): Boolean {
        return replicaSpreads.isNotEmpty()
    }

    fun isReplicaDefaultView(): Boolean {
        return ReadingMode.REPLICA.toString() == defaultView
    }

    fun getTemplateChecksum(pTemplateName: String?): String {
        // Yields an empty string when no template info has that name.
        return templateInfoList.find { it.name == pTemplateName }?.checksum ?: ""
    }

    val replicaSpreads: List<ReplicaSpread>
        get() = _replicaSpreads ?: emptyList()

    fun getReplicaSpreadById(spreadId: Long): ReplicaSpread? {
        return replicaSpreads.find { it.id == spreadId }
    }

    // Returns the first spread with a box for the article, or -1 when none does. The part-and-page
    // lookup below returns null instead.
    fun getReplicaSpreadIdByArticleId(articleId: Int): Long {
        return replicaSpreads
            .firstOrNull { spread -> spread.pages.any { page -> page.boxes.any { box -> articleId == box.articleId } } }?.id
            ?: -1L
    }

    fun getReplicaSpreadIdByPartIdAndPageNumber(partId: Int, pageNumber: Int): Long? {
        return replicaSpreads.find { it.partId == partId && it.pages.any { page -> page.pageNumber == pageNumber } }?.id
    }

    fun getReplicaSpreadByPage(page: ReplicaPage?): ReplicaSpread? {
        return page?.let { replicaPage -> replicaSpreads.find { it.containsPage(replicaPage) } }
    }

    fun getReplicaSpreadCount(): Int {
        return replicaSpreads.size
    }

    fun getReplicaPageCount(): Int {
        return replicaSpreads.fold(0) { acc, spread -> acc + spread.getPageCount() }
    }

    // Returns the number of the first matching page in spread order, or 0 when none matches.
    fun getReplicaPageNumberByArticleId(articleId: Int): Int {
        var replicaPageNumber = 0
        replicaSpreads.forEach { replicaSpread ->
            replicaSpread.pages.forEach { replicaPage ->
                if (replicaPage.boxes.any { box -> articleId == box.articleId }) {
                    replicaPageNumber = replicaPage.pageNumber
                    return replicaPageNumber
                }
            }
        }
        return replicaPageNumber
    }

    fun getReplicaPageNumberBySpreadId(spreadId: Long): Int {
        // Gives the page number of the spread's first page, or 0 if the spread is missing or has
        // no page at position 0.
        return replicaSpreads.find { it.id == spreadId }?.getPageByPosition(0)?.pageNumber ?: 0
    }

    // Lists every page with a box for the article, in spread order.
    fun getReplicaPageNumbersByArticleId(articleId: Int): List<Int> {
        val replicaPages = replicaSpreads.flatMap { replicaSpread -> replicaSpread.pages }.toList()
        val matchingReplicaPages = replicaPages.toMutableList().filter { replicaPage ->
            replicaPage.boxes.any { it.articleId == articleId }
        }
        return matchingReplicaPages.map { it.pageNumber }
    }

    override operator fun compareTo(other: Issue): Int {
        // Orders issues by publication date and throws if this issue's date is null.
        return this.publicationDate!!.compareTo(other.publicationDate)
    }

    fun getSections(article: Article?): List<Section> {
        if (article == null) return emptyList()
        // One entry per page showing the article, so the same section can appear more than once.
        return getArticlePages(article.id).map { it.page.section }
    }

    // Gathers non-empty template names from articles, sections and the issue's own template into a
    // set, removing duplicates.
    fun getAllTemplateNames(): Set<String> {
        val templateNames = HashSet<String>()

        for (article in articleMap.values) {
            article.templateName?.let { if (it.isNotEmpty()) templateNames.add(it) }
        }

        for (section in sections) {
            section.templateName?.let { if (it.isNotEmpty()) templateNames.add(it) }
        }

        templateName?.let { if (it.isNotEmpty()) templateNames.add(it) }

        return templateNames
    }

    fun setTemplateInfoList(pTemplateInfoList: List<TemplateInfo>?) {
        templateInfoList.clear()
        // A null or empty argument just leaves the list cleared.
        if (pTemplateInfoList.isNullOrEmpty().not()) {
            templateInfoList.addAll(pTemplateInfoList!!)
        }
    }
}
