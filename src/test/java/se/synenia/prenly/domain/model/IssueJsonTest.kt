/*
 * Decodes one issue JSON with the default Json configuration and checks the Issue getters that
 * read from it. These cover the identifier and default view, the section's link back to its issue,
 * template data turned into plain Kotlin values, and lookups from articles to replica spreads and
 * pages.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import se.synenia.prenly.domain.serialization.getDefaultJson

class IssueJsonTest {

    /**
     * Both spreads are in part 1. Spread 0 has page 1, with a box for article 10. Spread 1 has
     * pages 2 and 3, with a box for article 11 on page 3.
     */
    private val issueJson = """
        {"title_id": 3, "uid": "abc", "publication_date": "2024-05-01", "default_view": "REPLICA",
         "articles": [{"id": 10}, {"id": 11, "is_navigatable": false}],
         "sections": [{"id": 1, "article_ids": [10, 11], "name": "News",
                       "template_data": {"columns": 2, "ratio": 1.5, "tags": ["a", null], "style": {"dark": true}}}],
         "replica_spreads": [
           {"id": 0, "part_id": 1, "pages": [{"page_number": 1, "boxes": [{"article_id": 10, "width": 50.0, "height": 20.0}]}]},
           {"id": 1, "part_id": 1, "pages": [{"page_number": 2}, {"page_number": 3, "boxes": [{"article_id": 11}]}]}
         ]}
    """.trimIndent()

    private val issue = Json.getDefaultJson().decodeFromString(Issue.serializer(), issueJson)

    @Test
    fun storedIssueReadsIntoTheDomainModel() {
        assertEquals(IssueIdentifier(3, "abc"), issue.identifier)
        assertTrue(issue.isReplicaDefaultView())
        assertEquals(ReadingMode.REPLICA, ReadingMode.valueFor(issue.defaultView))
        assertEquals("2024-05-01", issue.getPath())
        // assertSame requires the section to point at this very Issue object, not at an equal
        // copy.
        assertSame(issue, issue.sections.single().issue)
    }

    @Test
    fun templateDataKeepsTheJsonValueTypes() {
        // The JSON types carry over: 2 becomes an Int, 1.5 a Double, null stays in the list, and
        // the nested object becomes a map.
        assertEquals(
            mapOf("columns" to 2, "ratio" to 1.5, "tags" to listOf("a", null), "style" to mapOf("dark" to true)),
            issue.sections.single().getTemplateData(),
        )
    }

    @Test
    fun articlesAreFoundOnTheReplicaPagesWhoseBoxesLinkToThem() {
        // Article 11 is boxed only on page 3, which is in spread 1 of part 1. That spread's first
        // page is 2, and there are 3 pages in all. Article 99 gives -1, and the absent part 2
        // gives null.
        assertEquals(ReplicaSpread.buildSpreadId(1, 1), issue.getReplicaSpreadIdByArticleId(11))
        assertEquals(listOf(3), issue.getReplicaPageNumbersByArticleId(11))
        assertEquals(-1L, issue.getReplicaSpreadIdByArticleId(99))
        assertEquals(3, issue.getReplicaPageCount())
        assertEquals(2, issue.getReplicaPageNumberBySpreadId(ReplicaSpread.buildSpreadId(1, 1)))
        assertNull(issue.getReplicaSpreadById(ReplicaSpread.buildSpreadId(2, 1)))
    }
}
