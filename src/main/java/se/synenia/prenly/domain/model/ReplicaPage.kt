package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A printed page: its image, size and the boxes that link its areas to articles or urls. */
@Serializable
data class ReplicaPage(
    @SerialName("page_number") val pageNumber: Int = 0,
    @SerialName("width") val width: Double = 0.0,
    @SerialName("height") val height: Double = 0.0,
    @SerialName("media") val imageMedia: Media? = null,
    @SerialName("boxes") val boxes: List<ReplicaPageBoxTO> = emptyList(),
)
