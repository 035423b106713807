/*
 * Describes an issue shown as an insert of another issue. It is decoded from JSON with a title id
 * of 0 and nulls for the other fields when keys are missing.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.LocalDate
import unnamed.LocalDateSerializer

/** An issue inserted in (or the main issue of) another issue. */
@Serializable
data class InsertIssue(
    @SerialName("title_id") val titleId: Int = 0,
    @SerialName("issue_uid") val issueUid: String? = null,
    @SerialName("issue_name") val issueName: String? = null,
    @SerialName("publication_date")
    @Serializable(with = LocalDateSerializer::class)
    val publicationDate: LocalDate? = null,
    @SerialName("thumbnail") val thumbnail: Media? = null,
) {
    /**
     * Copies an Issue's title id, id, name, publication date and thumbnail, so the issue's id
     * becomes issueUid here.
     */
    constructor(issue: Issue) : this(issue.titleId, issue.id, issue.name, issue.publicationDate, issue.thumbnail)

    /**
     * Builds a new IssueIdentifier on each read, so calling set on the returned object does not
     * change this InsertIssue.
     */
    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(titleId, issueUid)
}
