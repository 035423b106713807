/*
 * Models the "articles" start-page component, decoded by kotlinx.serialization under that serial
 * name or built from a raw parameter map, and exposes its title ids from params.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(StartPagePartArticles.COMPONENT_NAME)
data class StartPagePartArticles(
    @SerialName("id")
    private val _id: Int? = 0,
    @SerialName("params")
    val params: ArticlesParams? = null,
    ) : StartPagePart {
        /**
         * A missing or null id reads as 0.
         */
        val id: Int
            get() = _id ?: 0
        /**
         * Empty when params or its titles are null.
         */
        override val titleIds: List<Int>
            get() = params?.titles.orEmpty()

    /**
     * Map-built instances get id -1, unlike the 0 default of decoded ones.
     */
    constructor(params: Map<String, Any?>?) : this(-1, ArticlesParams.fromMap(params))

    companion object {
        const val COMPONENT_NAME = "articles"
    }
}
