/*
 * Implements IssueCacheProvider by forwarding each lookup and update directly to IssueInfoCache,
 * adding no caching, conversion or filtering of its own.
 */
package se.synenia.media.reader.database

import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import unnamed.IssueCacheProvider

object RepositoryIssueCacheProvider : IssueCacheProvider {
    override fun get(issueIdentifier: IssueIdentifier): IssueInfo? {
        return IssueInfoCache.get(issueIdentifier)
    }

    override fun update(infoInfo: IssueInfo) {
        IssueInfoCache.update(infoInfo)
    }
}
