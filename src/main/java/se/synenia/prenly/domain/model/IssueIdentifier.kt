package se.synenia.prenly.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identifies an issue: the id of its title and the issue's own id. Equal when both are equal.
 */
@Parcelize
data class IssueIdentifier(
    var titleId: Int = 0,
    var issueId: String? = null,
) : Parcelable {

    /** Parses the title id from its text form, as found in paths and links. */
    constructor(titleId: String, issueId: String?) : this(titleId.toInt(), issueId)

    fun set(titleId: String, issueId: String?) {
        this.titleId = titleId.toInt()
        this.issueId = issueId
    }

    fun set(other: IssueIdentifier) {
        titleId = other.titleId
        issueId = other.issueId
    }

    override fun toString(): String = "IssueId($titleId, $issueId)"
}
