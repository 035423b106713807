/*
 * Stages edits to an IssueInfo on a private copy taken from the source at construction and applies
 * them only on commit. Setters return the writer so calls can be chained, and each one changes
 * only the copy. doCommit can write the copy to IssueInfoCache, then copies its values into the
 * source and drops the copy. This makes a writer single-use: a second commit does nothing, and any
 * setter called after commit throws a NullPointerException. Every method is synchronized on the
 * writer instance.
 */
package se.synenia.media.reader.database

import org.joda.time.DateTime
import org.joda.time.LocalDate
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssuePart
import se.synenia.prenly.domain.model.Media

open class IssueInfoWriter(private val source: IssueInfo?) {
    private var copy: IssueInfo? = IssueInfo().apply { set(source) }

    @Synchronized
    open fun commit() {
        doCommit(true)
    }

    @Synchronized
    fun doCommit(updateDb: Boolean) {
        copy?.let {
            if (updateDb) {
                IssueInfoCache.update(it)
            }
            source?.set(copy)
            // Clearing the copy is what turns repeated commits into no-ops and makes later setters
            // fail.
            copy = null
        }
    }

    @Synchronized
    fun setArticleCount(pArticleCount: Int): IssueInfoWriter {
        copy!!.articleCount = pArticleCount
        return this
    }

    @Synchronized
    fun setAvailableOffline(pAvailableOffline: Boolean): IssueInfoWriter {
        copy!!.isAvailableOffline = pAvailableOffline
        return this
    }

    @Synchronized
    fun setDownloadedDate(pDownloadedDate: DateTime?): IssueInfoWriter {
        copy!!.downloadedDate = pDownloadedDate
        return this
    }

    @Synchronized
    fun setFailedRequest(pFailedRequest: Boolean): IssueInfoWriter {
        copy!!.failedRequest = pFailedRequest
        return this
    }

    @Synchronized
    fun setId(uid: String?): IssueInfoWriter {
        copy!!.uid = uid
        // uid and identifier.issueId are set together so the two ids on the copy always match.
        copy!!.identifier.issueId = uid
        return this
    }

    @Synchronized
    fun setLastModified(pLastModified: DateTime?): IssueInfoWriter {
        copy!!.lastModified = pLastModified
        return this
    }

    @Synchronized
    fun setLastReadDate(pLastReadDate: DateTime?): IssueInfoWriter {
        copy!!.lastReadDate = pLastReadDate
        return this
    }

    @Synchronized
    fun setMediaDownloaded(pIsMediaDownloaded: Boolean): IssueInfoWriter {
        copy!!.isMediaDownloaded = pIsMediaDownloaded
        return this
    }

    @Synchronized
    fun setName(name: String?): IssueInfoWriter {
        copy!!.name = name
        return this
    }

    @Synchronized
    fun setParts(parts: List<IssuePart>?): IssueInfoWriter {
        copy!!.parts = parts
        return this
    }

    @Synchronized
    fun setPublicationDate(pPublicationDate: LocalDate?): IssueInfoWriter {
        copy!!.publicationDate = pPublicationDate
        return this
    }

    @Synchronized
    fun setRead(pIsRead: Boolean): IssueInfoWriter {
        copy!!.isRead = pIsRead
        return this
    }

    @Synchronized
    fun setSlug(slug: String?): IssueInfoWriter {
        copy!!.slug = slug
        return this
    }

    @Synchronized
    fun setState(pState: Int): IssueInfoWriter {
        copy!!.state = pState
        return this
    }

    @Synchronized
    fun setTextDownloaded(pIsDownloaded: Boolean): IssueInfoWriter {
        copy!!.isTextDownloaded = pIsDownloaded
        return this
    }

    @Synchronized
    fun setThumbnail(pThumbnail: Media?): IssueInfoWriter {
        copy!!.thumbnail = pThumbnail
        return this
    }

    @Synchronized
    fun setTitleId(pTitleId: Int): IssueInfoWriter {
        copy!!.titleId = pTitleId
        // titleId and identifier.titleId are set together, in the same way as the two ids in
        // setId.
        copy!!.identifier.titleId = pTitleId
        return this
    }
}
