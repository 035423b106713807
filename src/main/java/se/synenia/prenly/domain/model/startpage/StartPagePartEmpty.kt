/*
 * Placeholder start-page part serialized as "empty"; it reuses carousel params, and its issueLimit
 * comes from the StartPagePart default.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartEmpty.COMPONENT_NAME)
data class StartPagePartEmpty(
    val params: CarouselStartPageComponentParams? = null,
): StartPagePart {
    /**
     * Null params yield an empty list.
     */
    override val titleIds: List<Int> get() {
        return this.params?.titles ?: emptyList()
    }

    companion object {
        const val COMPONENT_NAME = "empty"
    }
}
