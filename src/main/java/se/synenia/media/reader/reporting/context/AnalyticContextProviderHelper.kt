/*
 * Builds per-issue context names in the form prefix@issueId, so each issue gets its own article
 * and replica context.
 */
@file:JvmName("AnalyticContextProviderHelper")

package se.synenia.media.reader.reporting.context

import se.synenia.prenly.domain.model.IssueIdentifier

fun AnalyticContextProvider.getArticleCurrentPageContext(issueId: IssueIdentifier): AnalyticContext {
    return get("article_current_page@$issueId")
}

fun AnalyticContextProvider.getReplicaCurrentPageContext(issueId: IssueIdentifier): AnalyticContext {
    return get("replica_current_page@$issueId")
}
