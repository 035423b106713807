/*
 * Routes a request to open an issue to either the article reader or the replica reader. The two
 * openIssue overloads that take an article id turn a non-negative id into an Article destination
 * and pass it on to the overload that takes the destination, which picks the screen from the
 * issue's reading mode: HTML goes to the article reader, every other mode to the replica reader.
 * Both private starters first look up the requested part and can hand off to each other when that
 * part lacks what their screen needs. Any exception raised while choosing or starting a screen is
 * caught and logged.
 */
package se.synenia.media.reader.replica

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.replica.screens.ReplicaActivity
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.utils.IssueUtil
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReadingMode
import se.synenia.prenly.domain.model.ReplicaSpread
import unnamed.LogHolder

/**
 * Opens an issue in the article reader or in the replica reader, depending on the issue's reading mode.
 */
object ReplicaNavigationHelper {

    /**
     * Opens the article reader at articleId, unless the given part turns out to have no articles,
     * in which case the replica reader is opened instead.
     */
    private fun startArticleActivity(
        contextIssueIdentifier: IssueIdentifier,
        issue: Issue,
        partId: Int,
        articleId: Int,
        callingContext: FragmentActivity
    ) {
        // A partId of -1 means no part was requested, so the part check is skipped and the article
        // reader opens directly.
        if (partId != -1) {
            val issuePart = issue.getIssuePartById(partId)

            // A firstArticleId of -1 is read as the part having no articles; the replica is then
            // opened at Article(0) with pageNr and spreadId both -1.
            if (issuePart != null && !issuePart.hasNoValidIdLinks() && issuePart.firstArticleId == -1) {
                // Open replica if part doesn't have articles
                startReplicaActivity(
                    contextIssueIdentifier, issue, partId, -1, -1, null,
                    ReplicaSubDestination.Article(0), callingContext
                )
                return
            }
        }

        val intent = ArticleReaderActivity.buildActivityIntent(
            callingContext,
            contextIssueIdentifier,
            issue.identifier,
            articleId,
            null,
            true
        )
        // Started for a result with request code 1, so the outcome comes back to callingContext.
        callingContext.startActivityForResult(intent, 1)
    }

    /**
     * Opens the replica reader, either at replicaDestination or, when that is null, in spread mode
     * at spreadIdArg and pageNr with the optional search boxes.
     */
    private fun startReplicaActivity(
        contextIssueIdentifier: IssueIdentifier,
        issue: Issue,
        partId: Int,
        pageNr: Int,
        spreadIdArg: Long,
        searchBoxes: ReplicaSearchBoxes?,
        replicaDestination: ReplicaSubDestination?,
        callingActivityContext: FragmentActivity,
    ) {
        var spreadId = spreadIdArg

        if (partId != -1) {
            // Only override spread id if we have a part id to get it from
            val issuePart = issue.getIssuePartById(partId)
            if (issuePart != null && !issuePart.hasNoValidIdLinks()) {
                // The spread id built from the part replaces spreadIdArg; when replicaDestination
                // is set it is used only for the -1 check below, not in the intent.
                spreadId = ReplicaSpread.buildSpreadId(issuePart.partId, issuePart.firstSpreadId)

                if (spreadId == -1L) {
                    // Open Article if part doesn't have spreads
                    val articleId = (replicaDestination as? ReplicaSubDestination.Article)?.articleId ?: -1
                    startArticleActivity(contextIssueIdentifier,issue, partId, articleId, callingActivityContext)
                    return
                }
            }
        }

        // A non-null destination wins over spread, page and search boxes, which are then not
        // passed to the replica screen.
        val intent: Intent = if (replicaDestination != null) {
            ReplicaActivity.startActivityWithDestinationIntent(
                callingActivityContext, contextIssueIdentifier, issue.identifier, replicaDestination,
            )
        } else {
            // If ReplicaDestination is not set, assume spread mode
            ReplicaActivity.startActivityIntent(
                callingActivityContext, contextIssueIdentifier, issue.identifier, spreadId, pageNr, searchBoxes
            )
        }
        // Plain start with no result, unlike the article reader launch above.
        callingActivityContext.startActivity(intent)
    }

    /**
     * The lock is held on this object, so concurrent openIssue calls run one at a time; the nested
     * openIssue call re-enters the same monitor without blocking.
     */
    @Synchronized
    fun openIssue(
            contextIssueIdentifier: IssueIdentifier,
            issue: Issue,
            partId: Int,
            articleId: Int,
            pageNr: Int,
            callingContext: FragmentActivity,
    ) {
        // Negative article ids mean no target article, e.g. articleId -1 gives a null destination
        // and thus spread mode, while 5 gives Article(5).
        val replicaDestination = articleId.takeIf { it >= 0 }?.let { ReplicaSubDestination.Article(it) }
        openIssue(contextIssueIdentifier, issue, partId, pageNr, null, replicaDestination, callingContext)
    }

    @Synchronized
    fun openIssue(
        contextIssueIdentifier: IssueIdentifier,
        issue: Issue,
        partId: Int,
        articleId: Int,
        pageNr: Int,
        searchBoxes: ReplicaSearchBoxes?,
        callingContext: FragmentActivity,
    ) {
        val replicaDestination = articleId.takeIf { it >= 0 }?.let { ReplicaSubDestination.Article(it) }
        openIssue(contextIssueIdentifier, issue, partId, pageNr, searchBoxes, replicaDestination, callingContext)
    }

    @Synchronized
    fun openIssue(
            contextIssueIdentifier: IssueIdentifier,
            issue: Issue,
            partId: Int,
            pageNr: Int,
            searchBoxes: ReplicaSearchBoxes?,
            replicaDestination: ReplicaSubDestination?,
            callingContext: FragmentActivity,
    ) {
        try {
            // Reading mode comes from IssueUtil's extension on Issue; only HTML selects the
            // article reader.
            when (with(IssueUtil) { issue.getReadingMode() }) {
                ReadingMode.HTML -> {
                    // ArticleReaderActivity
                    val articleId = (replicaDestination as? ReplicaSubDestination.Article)?.articleId ?: -1
                    startArticleActivity(contextIssueIdentifier, issue, partId, articleId, callingContext)
                }

                else -> {
                    // Open ReplicaActivity
                    startReplicaActivity(
                        contextIssueIdentifier, issue, partId, pageNr, -1,
                        searchBoxes, replicaDestination, callingContext
                    )
                }
            }
        } catch (e: Exception) {
            e.message
            // Failures are swallowed here, so callers get no signal that nothing was opened.
            LogHolder.logger.logError()
        }
    }
}
