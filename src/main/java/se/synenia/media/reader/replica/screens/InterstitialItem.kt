/*
 * A replica list entry for one interstitial ad slot, whose id is derived from the issue and the
 * slot.
 */
package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.base.generic.hash.longHashMany
import se.synenia.prenly.domain.advertising.model.InterstitialAdSlot
import se.synenia.prenly.domain.model.IssueIdentifier

data class InterstitialItem(
  override val publicationId: IssueIdentifier,
  val adSlot: InterstitialAdSlot
) : ReplicaItem {
  /**
   * The "ad" tag keeps these ids apart from attachment entries for the same issue; equal slot
   * fields give equal ids.
   */
  override val id = longHashMany(publicationId.titleId, publicationId.issueId, "ad", adSlot.partId, adSlot.pageNumber, adSlot.ad.id)
}
