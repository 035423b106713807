package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One or two facing replica pages. [partialId] numbers the spread within its part; [id] is unique
 * in the issue.
 */
@Serializable
data class ReplicaSpread(
    @SerialName("id") val partialId: Int = -1,
    @SerialName("part_id") val partId: Int = 0,
    @SerialName("part_name") val partName: String? = null,
    @SerialName("pages") val pages: List<ReplicaPage> = emptyList(),
) {
    val id: Long
        get() = buildSpreadId(partId, partialId)

    /** Printed pages alternate: odd page numbers are right-hand pages, even ones left-hand. */
    val leftPage: ReplicaPage?
        get() = pages.firstOrNull { it.pageNumber % 2 == 0 }

    val rightPage: ReplicaPage?
        get() = pages.firstOrNull { it.pageNumber % 2 != 0 }

    val rightPageImageMedia: Media?
        get() = rightPage?.imageMedia

    val firstPageNumber: Int
        get() = pages.firstOrNull()?.pageNumber ?: -1

    val lastPageNumber: Int
        get() = pages.lastOrNull()?.pageNumber ?: -1

    fun getPageCount(): Int = pages.size

    fun getPageByPosition(position: Int): ReplicaPage? = pages.getOrNull(position)

    fun containsPage(page: ReplicaPage): Boolean = pages.contains(page)

    fun indexOf(page: ReplicaPage): Int = pages.indexOf(page)

    companion object {
        /** The issue-wide id of spread [partialId] of part [partId]; -1 when the part has no spread. */
        @JvmStatic
        fun buildSpreadId(partId: Int, partialId: Int): Long =
            if (partialId < 0) -1L else (partId.toLong() shl 32) or partialId.toLong()
    }
}
