/*
 * Carousel start-page part, built by deserialization or from a raw map, exposing its configured
 * titles and an issue limit.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("carousel")
data class StartPagePartCarousel(
    @JvmField
    val params: CarouselStartPageComponentParams? = null,
    @SerialName("id")
    private val _id: Int? = -1
) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "carousel"
    }

    constructor(params: Map<String, Any?>?) : this(
        params = CarouselStartPageComponentParams.fromMap(params),
    )

    /**
     * Only an explicit null id maps to 0; an absent id keeps the default -1.
     */
    val id: Int
        get() = _id ?: 0

    override val issueLimit: Int
        get() = params?.issueLimit?.takeIf { it != 0 } ?: 10

    override val titleIds: List<Int>
        get() = params?.titles ?: emptyList()
}
