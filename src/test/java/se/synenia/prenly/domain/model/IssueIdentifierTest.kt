/*
 * IssueIdentifier built from a text title id converts it to an Int, and set with non-numeric text
 * throws NumberFormatException, which the second test expects through its annotation.
 */
package se.synenia.prenly.domain.model

import org.junit.Assert.assertEquals
import org.junit.Test

class IssueIdentifierTest {

    @Test
    fun titleIdIsParsedFromItsText() {
        val parsed = IssueIdentifier("12", "abc")
        assertEquals(12, parsed.titleId)
        assertEquals("abc", parsed.issueId)
    }

    @Test(expected = NumberFormatException::class)
    fun aTitleIdThatIsNoNumberIsRefused() {
        IssueIdentifier().set("title", "abc")
    }
}
