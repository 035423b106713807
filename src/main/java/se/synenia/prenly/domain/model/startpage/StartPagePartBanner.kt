/*
 * Banner start-page part that reports an issue and title only when its target is an issue target.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.startpage.banner.BannerParams
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue

@Serializable
@SerialName("banner")
data class StartPagePartBanner(
    @JvmField
    val params: BannerParams? = null
) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "banner"
    }

    override val issues: List<String>?
        get() {
            // Any other target type, or missing params, gives an empty list, never null.
            val target = (params?.target as? BannerTargetIssue)?.issueIdentifier?.issueId

            return if (target != null) listOf(target) else listOf()
        }

    override val titleIds: List<Int>
        get() {
            // A null, zero or negative title ID is dropped, so the list holds at most one entry.
            return listOf((params?.target as? BannerTargetIssue)?.issueIdentifier?.titleId)
                .filter { it != null && it > 0 }.filterNotNull()
        }

    override val issueLimit: Int
        get() = 1
}
