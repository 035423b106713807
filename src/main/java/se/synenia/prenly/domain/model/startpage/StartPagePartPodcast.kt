/*
 * Start page part with the type name podcasts, pairing a component id (0 when absent) with its
 * podcast parameters.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartPodcast.COMPONENT_NAME)
data class StartPagePartPodcast(
    @SerialName("id") val id: Int = 0,
    val params: PodcastStartPageComponentParams? = null,
) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "podcasts"
    }
}
