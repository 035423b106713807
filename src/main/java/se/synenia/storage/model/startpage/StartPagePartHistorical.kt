/*
 * Start-page part serialized under the name "historical", holding optional carousel parameters and
 * exposing their title ids.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartHistorical.COMPONENT_NAME)
data class StartPagePartHistorical(val params: CarouselStartPageComponentParams? = null) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "historical"
    }

    /**
     * Yields an empty list when params or titles are absent.
     */
    override fun getTitleIds(): List<Int> = params?.titles.orEmpty()
}
