/*
 * Holds one issue's identity, Joda-Time publication date and its StartPageArticle list.
 */
package se.synenia.prenly.domain.model.startpage

import org.joda.time.LocalDate

data class ArticlesComponentData(
    val titleId: Int,
    val issueId: String,
    val issueName: String,
    val publicationDate: LocalDate,
    val articles: List<StartPageArticle>
)
