/*
 * Large carousel start-page part, built by deserialization or from a raw map.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("carousel-large")
data class StartPagePartCarouselLarge(
    val params: CarouselStartPageComponentParams? = null
) : StartPagePart {

    companion object {
        const val COMPONENT_NAME = "carousel-large"
    }

    /**
     * Passes "large" as the second fromMap argument, unlike the plain carousel.
     */
    constructor(params: Map<String, Any?>?) : this(
        params = CarouselStartPageComponentParams.fromMap(params, "large"),
    )

    override val titleIds: List<Int>
        get() = params?.titles ?: emptyList()

    /**
     * Fixed at ten, ignoring any issueLimit in params.
     */
    override val issueLimit: Int
        get() = 10
}
