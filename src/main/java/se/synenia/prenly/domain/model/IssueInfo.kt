/*
 * Holds the metadata for one issue of a title, read from and written to JSON through
 * kotlinx.serialization with Joda-Time date types, together with local download, offline and read
 * flags. Most accessors are synchronized on the instance, so threads that read and update the same
 * object see consistent values. differs compares a chosen subset of fields, while equals and
 * hashCode cover every primary-constructor property, including the transient ones. set, clone and
 * the copy constructor are three ways to duplicate data: set and the copy constructor copy the
 * list containers, while clone shares them.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.joda.time.DateTime
import org.joda.time.LocalDate
import unnamed.DateTimeSerializer
import unnamed.LocalDateSerializer

@Serializable
data class IssueInfo(
    @SerialName("title_id")
    private var _titleId: Int? = -1,
    @JvmField
    var name: String? = null,
    @SerialName("uid")
    var uid: String? = null,
    @SerialName("id")
    var oldId: Int = 0,
    @SerialName("last_modified")
    @Serializable(with = DateTimeSerializer::class)
    @get:Synchronized
    var lastModified: DateTime? = null,
    @SerialName("publication_date")
    @Serializable(with = LocalDateSerializer::class)
    @get:Synchronized
    var publicationDate: LocalDate? = null,
    @SerialName("article_count")
    @get:Synchronized
    var articleCount: Int = 0,
    @SerialName("download_date")
    @Serializable(with = DateTimeSerializer::class)
    @get:Synchronized
    var downloadedDate: DateTime? = null,
    @Transient
    @get:Synchronized
    var lastReadDate: DateTime? = null,
    @SerialName("thumbnail")
    @JvmField
    var thumbnail: Media? = null,
    @SerialName("slug")
    var slug: String? = null,
    @SerialName("parts")
    @get:Synchronized
    var parts: List<IssuePart?>? = null,
    @SerialName("main_issues")
    private var _mainIssues: List<InsertIssue?>? = null,
    @SerialName("insert_issues")
    @get:Synchronized
    var insertIssues: List<InsertIssue?>? = null,
    @SerialName("textDownloaded")
    @get:Synchronized
    var isTextDownloaded: Boolean = false,
    @SerialName("mediaDownloaded")
    @get:Synchronized
    var isMediaDownloaded: Boolean = false,
    @SerialName("availableOffline")
    @get:Synchronized
    var isAvailableOffline: Boolean = false,
    @Transient
    @get:Synchronized
    @set:Synchronized
    var state: Int = 0,
    @Transient
    @get:Synchronized
    @set:Synchronized
    var failedRequest: Boolean = false,
    @SerialName("read")
    @get:Synchronized
    @set:Synchronized
    var isRead: Boolean = false
) {

    // Reads through the nullable backing field and turns null into 0. A missing title_id key keeps
    // the -1 default instead, so callers can see either value.
    var titleId: Int
        get() = _titleId ?: 0
        set(value) { _titleId = value }

    // Never null: a null or absent main_issues list is presented as empty, while equals, hashCode
    // and set still work on the raw nullable field.
    @get:Synchronized
    val mainIssues: List<InsertIssue?>
        get() = _mainIssues ?: emptyList()

    // Prefers uid and otherwise falls back to the numeric oldId as text, where 0 means no id. For
    // example, uid null with oldId 42 gives "42", and uid null with oldId 0 gives null.
    @get:Synchronized
    val id: String?
        get() = uid ?: if (oldId != 0) oldId.toString() else null

    // Built fresh on each read from titleId and id, so it reflects their current values.
    @get:Synchronized
    val identifier get() = IssueIdentifier(titleId, id)

    // Purchased status is stored in isRead, and set and the copy constructor fill isRead from this
    // property.
    @get:Synchronized
    val isPurchased get() = isRead

    // Compares every primary-constructor property, including the transient state, failedRequest
    // and lastReadDate, so two instances decoded from the same JSON can still be unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IssueInfo) return false

        if (_titleId != other._titleId) return false
        if (name != other.name) return false
        if (uid != other.uid) return false
        if (oldId != other.oldId) return false
        if (lastModified != other.lastModified) return false
        if (publicationDate != other.publicationDate) return false
        if (articleCount != other.articleCount) return false
        if (downloadedDate != other.downloadedDate) return false
        if (lastReadDate != other.lastReadDate) return false
        if (thumbnail != other.thumbnail) return false
        if (slug != other.slug) return false
        if (parts != other.parts) return false
        if (_mainIssues != other._mainIssues) return false
        if (insertIssues != other.insertIssues) return false
        if (isTextDownloaded != other.isTextDownloaded) return false
        if (isMediaDownloaded != other.isMediaDownloaded) return false
        if (isAvailableOffline != other.isAvailableOffline) return false
        if (state != other.state) return false
        if (failedRequest != other.failedRequest) return false
        if (isRead != other.isRead) return false

        return true
    }

    // Data-class copy: a new object with the same values, but its parts, main issues and insert
    // issues are the very same list objects as in this one.
    @Synchronized
    public fun clone(): IssueInfo {
        return copy()
    }

    // Returns true as soon as any compared field disagrees. oldId, parts, main issues, state and
    // failedRequest are not compared, so a change only in those reports no difference. Only this
    // instance's lock is held for the whole check; the other's synchronized getters lock it per
    // read.
    @Synchronized
    fun differs(other: IssueInfo): Boolean {
        if (titleId != other.titleId ||
            uid != other.uid ||
            articleCount != other.articleCount ||
            isTextDownloaded != other.isTextDownloaded || isMediaDownloaded != other.isMediaDownloaded ||
            isPurchased != other.isPurchased || isAvailableOffline != other.isAvailableOffline
        )
            return true

        if (objectsDiffer(lastModified, other.lastModified) ||
            objectsDiffer(publicationDate, other.publicationDate) || objectsDiffer(downloadedDate, other.downloadedDate) ||
            objectsDiffer(lastReadDate, other.lastReadDate) || objectsDiffer(thumbnail, other.thumbnail) ||
            objectsDiffer(insertIssues, other.insertIssues) || objectsDiffer(slug, other.slug) || 
            objectsDiffer(name, other.name)
        )
            return true

        return false
    }

    // Null-aware equality: both null counts as equal, exactly one null counts as different, and
    // otherwise equals decides.
    private fun objectsDiffer(o1: Any?, o2: Any?): Boolean {
        if (o1 == null && o2 == null)
            return false
        if (o1 == null || o2 == null)
            return true

        if (o1 != o2)
            return true

        return false
    }

    // Mixes the same fields equals uses with multiplier 31, so equal objects hash equally. 1231
    // and 1237 are the values Java's Boolean.hashCode gives for true and false.
    override fun hashCode(): Int {
        var result = _titleId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + oldId
        result = 31 * result + (lastModified?.hashCode() ?: 0)
        result = 31 * result + (publicationDate?.hashCode() ?: 0)
        result = 31 * result + articleCount
        result = 31 * result + (downloadedDate?.hashCode() ?: 0)
        result = 31 * result + (lastReadDate?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (parts?.hashCode() ?: 0)
        result = 31 * result + (_mainIssues?.hashCode() ?: 0)
        result = 31 * result + (insertIssues?.hashCode() ?: 0)
        result = 31 * result + if (isTextDownloaded) 1231 else 1237
        result = 31 * result + if (isMediaDownloaded) 1231 else 1237
        result = 31 * result + if (isAvailableOffline) 1231 else 1237
        result = 31 * result + state
        result = 31 * result + if (failedRequest) 1231 else 1237
        result = 31 * result + if (isRead) 1231 else 1237
        return result
    }

    // Requires this lastModified to be non-null, otherwise the !! throws NullPointerException.
    // Joda-Time treats a null pOther.lastModified as the current time.
    @Synchronized
    fun isNewerThan(pOther: IssueInfo): Boolean {
        return lastModified!!.isAfter(pOther.lastModified)
    }

    // Copies another issue's values into this one in place; a null argument leaves it unchanged.
    // state and failedRequest are not copied, so the local request status stays as it was.
    fun set(issueInfo: IssueInfo?) {
        if (issueInfo == null) return

        // Goes through the titleId property, so a null source title id is stored here as 0.
        titleId = issueInfo.titleId
        uid = issueInfo.uid
        oldId = issueInfo.oldId
        lastModified = issueInfo.lastModified
        publicationDate = issueInfo.publicationDate
        articleCount = issueInfo.articleCount
        downloadedDate = issueInfo.downloadedDate
        lastReadDate = issueInfo.lastReadDate
        thumbnail = issueInfo.thumbnail
        isTextDownloaded = issueInfo.isTextDownloaded
        isMediaDownloaded = issueInfo.isMediaDownloaded
        isAvailableOffline = issueInfo.isAvailableOffline
        slug = issueInfo.slug
        // New list containers, so later additions to or removals from the source's lists do not
        // change this object, though the elements themselves are shared.
        parts = if (issueInfo.parts != null) ArrayList(issueInfo.parts) else null
        _mainIssues = if (issueInfo._mainIssues != null) ArrayList(issueInfo._mainIssues) else null
        insertIssues = if (issueInfo.insertIssues != null) ArrayList(issueInfo.insertIssues) else null
        isRead = issueInfo.isPurchased
        name = issueInfo.name
    }

    // Like the other secondary constructors, passes 18 arguments, which leaves isRead at its
    // default false.
    constructor(pTitleId: Int)
        : this(pTitleId, null, null, 0, null, null, 0, null, null, null, null, null, null, null, false, false, false, 0)

    constructor(pTitleId: Int, uid: String?, pLastModified: DateTime?, pPublicationDate: LocalDate?, pThumbnail: Media?)
        : this(pTitleId, null, uid, 0, pLastModified, pPublicationDate, 0, null, null, pThumbnail, null, null, null, null, false, false, false, 0)

    // Copies the data but resets state to 0 and failedRequest to false. titleId is read through
    // its getter, so a null becomes 0, and isRead takes the source's isPurchased.
    constructor(pIssueInfo: IssueInfo)
        : this(
            pIssueInfo.titleId, pIssueInfo.name, pIssueInfo.uid, pIssueInfo.oldId, pIssueInfo.lastModified,
            pIssueInfo.publicationDate, pIssueInfo.articleCount, pIssueInfo.downloadedDate,
            pIssueInfo.lastReadDate, pIssueInfo.thumbnail, pIssueInfo.slug,
            pIssueInfo.parts?.let { ArrayList(it) },
            pIssueInfo._mainIssues?.let { ArrayList(it) },
            pIssueInfo.insertIssues?.let { ArrayList(it) },
            pIssueInfo.isTextDownloaded, pIssueInfo.isMediaDownloaded, pIssueInfo.isAvailableOffline, 0, false, pIssueInfo.isPurchased
        )

    // Maps issue.id into uid and sets articleCount to the number of the issue's articles. The
    // download, offline and read flags start false, and parts and main issues start null.
    constructor(issue: Issue)
        : this(
            issue.titleId, issue.name, issue.id, 0, issue.lastModified,
            issue.publicationDate, issue.articles.size, null, null, issue.thumbnail,
            issue.slug, null, null,
            issue.getInsertIssues(), false, false, false, 0, false, false
        )


    // The id parameter fills oldId, so the id property uses it only when uid is null. articleCount
    // starts at 0 and every flag at false.
    constructor(
        uid: String?,
        id: Int,
        titleId: Int,
        name: String?,
        slug: String?,
        publicationDate: LocalDate?,
        lastModified: DateTime?,
        thumbnail: Media?,
        parts: List<IssuePart?>?,
        mainIssues: List<InsertIssue?>?,
        insertIssues: List<InsertIssue?>?
    )
        : this(
            titleId, name, uid, id, lastModified,
            publicationDate, 0, null, null, thumbnail,
            slug, parts, mainIssues, insertIssues, false, false, false, 0
        )

}
