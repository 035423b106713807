/*
 * Defines the sealed family of start page components. Each is decoded from JSON by its "component"
 * field or built by fromName from a name and a loose parameter map. Implementations override only
 * the issue, title and issue-limit defaults they need.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator("component")
@Serializable
sealed interface StartPagePart {

    /**
     * Nullable, so an implementation may report no issue list at all rather than an empty one.
     */
    val issues: List<String>?
        get() = emptyList()

    val titleIds: List<Int>
        get() = listOf()

    val issueLimit: Int
        get() = 1

    companion object {
        @JvmStatic
        fun fromName(name: String?, params: Map<String, Any?>?): StartPagePart? {
            return when (name) {
                "issue-header" ->
                    StartPagePartLatestIssueHeader(params)

                "carousel" ->
                    StartPagePartCarousel(params)

                "carousel-extra-large" ->
                    StartPagePartCarouselMedium(params)

                "carousel-small" ->
                    StartPagePartCarouselSmall(params)

                "carousel-large" ->
                    StartPagePartCarouselLarge(params)

                "single-issue" ->
                    StartPagePartSingleIssue(params)

                "historical" ->
                    StartPagePartHistorical(params)

                // Reuses the articles serial name, so the JSON decoding path and this factory path
                // match on the same key.
                StartPagePartArticles.COMPONENT_NAME ->
                    StartPagePartArticles(params)

                "banner" ->
                    StartPagePartBanner()

                "podcasts" ->
                    StartPagePartPodcast()

                "text" ->
                    StartPagePartText()

                "dynamic" ->
                    StartPagePartTitleGroup()

                else -> null
        }
    }
    }
}
