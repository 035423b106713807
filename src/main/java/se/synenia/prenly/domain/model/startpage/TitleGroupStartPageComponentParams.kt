/*
 * Title group parameters decoded from JSON. The group types arrive as raw strings and become
 * TitleGroup.GroupType only when groupTypes is read. Both component holders default to new empty
 * holders.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.prenly.domain.model.TitleGroup

/** A component showing the user's title groups, each with a primary and a secondary component. */
@Serializable
data class TitleGroupStartPageComponentParams(
    @SerialName("internal_spacing") val internalSpacing: Int = 0,
    @SerialName("external_spacing") val externalSpacing: Int = 0,
    @SerialName("group_types") val _groupTypes: List<String> = emptyList(),
    @JvmField @SerialName("primary_component") val primaryComponent: ComponentHolder = ComponentHolder(),
    @JvmField @SerialName("secondary_component") val secondaryComponent: ComponentHolder = ComponentHolder(),
) {
    /**
     * Maps the strings anew on each read and keeps the order of group_types.
     */
    val groupTypes: List<TitleGroup.GroupType>
        get() = _groupTypes.map { TitleGroup.GroupType.fromString(it) }
}
