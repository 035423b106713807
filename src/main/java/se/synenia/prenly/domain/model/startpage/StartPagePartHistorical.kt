/*
 * Wraps carousel parameters as a serializable start page part with the type name historical.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A carousel of the issues published a given time ago. */
@Serializable
@SerialName(StartPagePartHistorical.COMPONENT_NAME)
data class StartPagePartHistorical(
    @JvmField
    val params: CarouselStartPageComponentParams? = null,
) : StartPagePart {

    /**
     * Builds the part from an untyped parameter map through
     * CarouselStartPageComponentParams.fromMap.
     */
    constructor(params: Map<String, Any?>?) : this(CarouselStartPageComponentParams.fromMap(params))

    /**
     * Empty when params or its titles are null.
     */
    override val titleIds: List<Int>
        get() = params?.titles.orEmpty()

    companion object {
        const val COMPONENT_NAME = "historical"
    }
}
