/*
 * Start-page part serialized as "issue-header", reporting title ids taken from optional
 * latest-issue parameters rather than carousel ones.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.storage.model.appconfig.LatestIssueParams

@Serializable
@SerialName(StartPagePartLatestIssueHeader.COMPONENT_NAME)
data class StartPagePartLatestIssueHeader(val params: LatestIssueParams? = null) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "issue-header"
    }

    /**
     * Absent params or titles give an empty list.
     */
    override fun getTitleIds(): List<Int> = params?.titles.orEmpty()
}
