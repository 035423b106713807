/*
 * Defines, as a sealed interface, the closed set of actions for the replica screen's state:
 * initialising, recreation, showing issues, spreads or interstitial ads, collapsing an ad slot,
 * paging, page-view reporting and page or article updates. Being sealed, a `when` over it can be
 * exhaustive without an else branch.
 */
package se.synenia.media.reader.replica.screens.state

import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.prenly.domain.advertising.model.InterstitialAdSlot
import se.synenia.prenly.domain.model.IssueIdentifier

sealed interface ReplicaScreenAction {
  /**
   * Only contextIssueIdentifier is required; issueIdentifier defaults to it, the optional starting
   * points default to null and firstTime defaults to true.
   */
  data class Init(
    val contextIssueIdentifier: IssueIdentifier,
    val issueIdentifier: IssueIdentifier = contextIssueIdentifier,
    val searchBoxes: ReplicaSearchBoxes? = null,
    val initSpreadId: Long? = null,
    val initPageNumber: Int? = null,
    val initDestination: ReplicaSubDestination? = null,
    val firstTime: Boolean = true,
  ) : ReplicaScreenAction {
    /**
     * Set only when initDestination is a ReplicaSubDestination.Article, e.g. Article with
     * articleId 42 gives 42; any other destination or null gives null.
     */
    val initArticleId: Int? = (initDestination as? ReplicaSubDestination.Article)?.articleId
  }

  data object OnRecreated : ReplicaScreenAction

  data class ShowReplicaIssue(val publicationIdentifier: IssueIdentifier) : ReplicaScreenAction

  data class ShowReplicaSpread(
    val publicationIdentifier: IssueIdentifier,
    val spreadId: Long,
    val pageNumber: Int,
  ) : ReplicaScreenAction

  data class ShowInterstitialAd(
    val publicationIdentifier: IssueIdentifier,
    val interstitialAdId: String,
    val pageNumber: Int,
  ) : ReplicaScreenAction

  data class CollapseInterstitialAd(
    val publicationId: IssueIdentifier,
    val adSlot: InterstitialAdSlot,
  ) : ReplicaScreenAction

  data object FetchNext : ReplicaScreenAction
  data object FetchPrevious : ReplicaScreenAction

  /**
   * One class serves both events: start true reports the start of viewing for replicaItemId, false
   * reports its stop.
   */
  data class ReportPagesViewStartStop(
    val publicationIdentifier: IssueIdentifier,
    val currentScreenMode: ReplicaScreenMode,
    val replicaItemId: Long,
    val start: Boolean,
  ) : ReplicaScreenAction

  data class OnPageSelected(val itemPosition: Int, val currentScreenMode: ReplicaScreenMode) : ReplicaScreenAction

  data class UpdateArticleId(val articleId: Int, val currentScreenMode: ReplicaScreenMode) : ReplicaScreenAction

  data class OnPageStateIdle(val currentScreenMode: ReplicaScreenMode) : ReplicaScreenAction
}
