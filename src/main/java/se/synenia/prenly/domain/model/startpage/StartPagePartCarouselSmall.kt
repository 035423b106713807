/*
 * Small carousel start-page part, serialized under COMPONENT_NAME, that reports its params' title
 * ids and a fixed issue limit of 10.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartCarouselSmall.COMPONENT_NAME)
data class StartPagePartCarouselSmall(
    val params: CarouselStartPageComponentParams? = null,
): StartPagePart {
    constructor(params: Map<String, Any?>?)
        : this(CarouselStartPageComponentParams.fromMap(params, "small"))

    /**
     * Missing params give an empty list, so callers never see null.
     */
    override val titleIds: List<Int> get() {
        return this.params?.titles ?: emptyList()
    }

    override val issueLimit: Int
        get() = 10

    companion object {
        const val COMPONENT_NAME = "carousel-small"
    }
}
