package se.synenia.media.reader.screens.adapter.items

import java.util.Objects
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.Title

/** An issue row: cover, title and issue name, and how far its download has come. */
data class IssueArchiveItem(
    val title: Title?,
    val issue: IssueInfo,
    val isLoading: Boolean,
    val downloadProgress: PrenlyIssueManager.DownloadProgress?,
) : PublicationPreviewAdapterItem {

    val titleId: Int
        get() = issue.titleId

    val issueId: String?
        get() = issue.id

    val issueIdentifier: IssueIdentifier
        get() = issue.identifier

    val titleName: String?
        get() = title?.name

    val issueName: String?
        get() = issue.name

    val thumbnailMedia: Media?
        get() = issue.thumbnail

    /** Title and issue name, as accessibility services read the row's buttons. */
    val contentDescriptionName: String
        get() = listOfNotNull(titleName, issueName).joinToString(" ")

    fun hasMedia(): Boolean = issue.thumbnail?.canBeDownloaded() == true

    override fun getId(): Long = Objects.hash(titleId, issueId).toLong()
}
