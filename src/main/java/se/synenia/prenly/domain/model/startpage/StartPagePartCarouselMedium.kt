/*
 * Carousel start-page part, serialized under COMPONENT_NAME, that reports its params' title ids
 * and a fixed issue limit of 10.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartCarouselMedium.COMPONENT_NAME)
data class StartPagePartCarouselMedium(
    val params: CarouselStartPageComponentParams? = null,
): StartPagePart {
    /**
     * Lets a raw map be parsed into params, passing "medium" to fromMap.
     */
    constructor(params: Map<String, Any?>?)
        : this(CarouselStartPageComponentParams.fromMap(params, "medium"))

    override val titleIds: List<Int> get() {
        return this.params?.titles ?: emptyList()
    }

    override val issueLimit: Int
        get() = 10

    companion object {
        const val COMPONENT_NAME = "carousel-extra-large"
    }
}
