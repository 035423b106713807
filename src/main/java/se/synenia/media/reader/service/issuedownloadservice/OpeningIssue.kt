package se.synenia.media.reader.service.issuedownloadservice

import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * Class to handle the issue to be opened, and which position to go to once it is opened.
 *
 * @param issueIdentifier The identifier for the issue to be opened
 * @param articleId id of the article to go to
 * @param pageNr id of the page to go to
 */
class OpeningIssue(val issueIdentifier: IssueIdentifier,
                   val articleId: Int = -1, // no article by default
                   val pageNr: Int = -1
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Exact class match: a subclass instance never equals an OpeningIssue, keeping equals
        // symmetric.
        if (other?.javaClass != OpeningIssue::class.java) return false

        other as OpeningIssue

        if (issueIdentifier != other.issueIdentifier) return false
        if (articleId != other.articleId) return false
        if (pageNr != other.pageNr) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = issueIdentifier.hashCode()
        result = 31 * result + articleId
        result = 31 * result + pageNr
        return result
    }

    fun hasArticle(): Boolean {
        // -1 marks "no article"; zero counts as a real article id.
        return articleId >= 0
    }

    companion object {
        fun page(issueIdentifier: IssueIdentifier, pageNr: Int): OpeningIssue {
            return OpeningIssue(issueIdentifier, pageNr = pageNr)
        }

        fun issue(issueIdentifier: IssueIdentifier): OpeningIssue {
            return OpeningIssue(issueIdentifier)
        }

        /**
         * pageNr stays -1 here, just as page() leaves articleId at -1.
         */
        fun article(issueIdentifier: IssueIdentifier, articleId: Int): OpeningIssue {
            return OpeningIssue(issueIdentifier, articleId)
        }
    }
}
