package se.synenia.prenly.domain.model

/** One page of a collection of issues, and how many the whole collection holds. */
data class IssueCollectionResult(
    val issues: List<IssueInfo>,
    val totalCount: Int,
)
