package se.synenia.prenly.domain.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class IssueIdentifierTest {

    @Test
    fun titleIdIsParsedFromItsTextAndBothIdsDecideEquality() {
        val parsed = IssueIdentifier("12", "abc")
        assertEquals(IssueIdentifier(12, "abc"), parsed)
        assertEquals(IssueIdentifier(12, "abc").hashCode(), parsed.hashCode())
        assertNotEquals(IssueIdentifier(12, "abd"), parsed)
        assertNotEquals(IssueIdentifier(13, "abc"), parsed)
    }

    @Test(expected = NumberFormatException::class)
    fun aTitleIdThatIsNoNumberIsRefused() {
        IssueIdentifier().set("title", "abc")
    }
}
