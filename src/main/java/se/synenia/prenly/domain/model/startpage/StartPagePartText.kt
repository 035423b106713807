/*
 * Start page part with the type name text, carrying the header, body and colours of a text
 * component.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartText.COMPONENT_NAME)
data class StartPagePartText(
    @JvmField
    val params: TextStartPageComponentParams? = null,
) : StartPagePart {
    companion object {
        const val COMPONENT_NAME = "text"
    }
}
