/*
 * ReplicaSpread ids come from buildSpreadId(partId, partialId): swapping the two arguments gives a
 * different id, and a partial id of -1 gives -1. An even page number is the left page and an odd
 * one the right, so a spread holding only page 1 has no left page. A spread with no pages reports
 * -1 as its first page number.
 */
package se.synenia.prenly.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ReplicaSpreadTest {

    @Test
    fun spreadIdsAreUniqueAcrossPartsAndMinusOneWithoutSpread() {
        assertNotEquals(ReplicaSpread.buildSpreadId(1, 2), ReplicaSpread.buildSpreadId(2, 1))
        assertEquals(ReplicaSpread.buildSpreadId(4, 7), ReplicaSpread(partialId = 7, partId = 4).id)
        assertEquals(-1L, ReplicaSpread.buildSpreadId(4, -1))
    }

    @Test
    fun evenPagesAreLeftPagesAndOddPagesRightPages() {
        val spread = ReplicaSpread(pages = listOf(ReplicaPage(pageNumber = 2), ReplicaPage(pageNumber = 3)))
        assertEquals(2, spread.leftPage?.pageNumber)
        assertEquals(3, spread.rightPage?.pageNumber)

        val cover = ReplicaSpread(pages = listOf(ReplicaPage(pageNumber = 1)))
        assertNull(cover.leftPage)
        assertEquals(1, cover.rightPage?.pageNumber)
        assertEquals(1, cover.firstPageNumber)
        assertEquals(-1, ReplicaSpread().firstPageNumber)
    }
}
