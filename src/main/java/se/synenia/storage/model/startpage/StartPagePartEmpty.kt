/*
 * Start-page part serialized as "empty", carrying optional carousel parameters from which it
 * reports title ids.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartEmpty.COMPONENT_NAME)
data class StartPagePartEmpty(val params: CarouselStartPageComponentParams? = null) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "empty"
    }

    /**
     * Missing params or missing titles give an empty list, never null.
     */
    override fun getTitleIds(): List<Int> = params?.titles.orEmpty()
}
