/*
 * Serializable banner target with the type name issue, whose data names the title and issue to
 * open.
 */
package se.synenia.prenly.domain.model.startpage.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.IssueIdentifier

/** Banner target that opens an issue, described by [BannerTargetIssueData]. */
@Serializable
@SerialName(BannerTargetIssue.COMPONENT_NAME)
data class BannerTargetIssue(
    @JvmField
    val data: BannerTargetIssueData = BannerTargetIssueData(),
) : BannerTarget {

    /**
     * A missing title id becomes 0; for example, title null and issue "a1" give IssueIdentifier(0,
     * "a1").
     */
    val issueIdentifier: IssueIdentifier
        get() = IssueIdentifier(data.title ?: 0, data.issue)

    override val targetName: String
        get() = COMPONENT_NAME

    companion object {
        const val COMPONENT_NAME = "issue"
    }
}
