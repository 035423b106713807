/*
 * Start page part with the type name issue-header, built from JSON or from an untyped map into
 * LatestIssueParams.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.LatestIssueParams

@Serializable
@SerialName(StartPagePartLatestIssueHeader.COMPONENT_NAME)
data class StartPagePartLatestIssueHeader(
    @JvmField
    val params: LatestIssueParams? = null,
) : StartPagePart {

    constructor(params: Map<String, Any?>?) : this(LatestIssueParams.fromMap(params))

    /**
     * Empty list when params is null.
     */
    override val titleIds: List<Int>
        get() = params?.titles.orEmpty()

    companion object {
        const val COMPONENT_NAME = "issue-header"
    }
}
