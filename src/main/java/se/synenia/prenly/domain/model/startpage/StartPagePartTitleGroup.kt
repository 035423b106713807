/*
 * Start page part with the type name dynamic, pairing a component id (0 when absent) with title
 * group parameters.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartTitleGroup.COMPONENT_NAME)
data class StartPagePartTitleGroup(
    @SerialName("id") val id: Int = 0,
    val params: TitleGroupStartPageComponentParams? = null,
) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "dynamic"
    }
}
