/*
 * Start page part with the type name single-issue, exposing its titles and its one optional issue
 * id as a StartPagePart.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartSingleIssue.COMPONENT_NAME)
data class StartPagePartSingleIssue(
    @JvmField
    val params: SingleIssueStartPageComponentParams? = null,
) : StartPagePart {

    constructor(params: Map<String, Any?>?) : this(SingleIssueStartPageComponentParams.fromMap(params))

    override val titleIds: List<Int>
        get() = params?.titles.orEmpty()

    /**
     * Holds at most one element: the issue id, or nothing when params or issueId is null.
     */
    override val issues: List<String>
        get() = listOfNotNull(params?.issueId)

    companion object {
        const val COMPONENT_NAME = "single-issue"
    }
}
