/*
 * Decodes a title group from JSON as a type string plus an ordered list of title ids; groupType
 * maps that string to GroupType on every read.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TitleGroup(
    @SerialName("type")
    val groupTypeAsString: String = "",
    @SerialName("title_ids")
    @JvmField
    val titleIds: List<Int> = emptyList()
) {
    
    val groupType: GroupType
        get() = GroupType.fromString(groupTypeAsString)
    
    enum class GroupType(val id: String) {
        applicationTitles ("application_titles"),
        subscriptionTitles ("subscription_titles"),
        adminUserTitles ("adminuser_titles"),
        all ("all");
        
        companion object {
            fun fromString(string: String?): GroupType {
                // Unknown or null strings fall back to all, so "foo" gives all.
                return GroupType.entries.firstOrNull { it.id == string } ?: all
            }
            
            /**
             * A null group type becomes the id of all.
             */
            fun toString(groupType: GroupType?): String {
                return (groupType ?: all).id
            }
        }
    }
    
    enum class TitleType {
        main,
        insert,
        all
    }
}
