/*
 * Receives analytics callbacks for the reader; a failed purchase validation passes its error code
 * to a private helper.
 */
package se.synenia.media.reader.utils

import unnamed.AnalyticsListener

object ReaderAnalyticsProvider : AnalyticsListener {

  override fun purchaseValidationFailed(errorCode: Int) {
    sendPurchaseErrorAnalytics(errorCode = errorCode)
  }

  private fun sendPurchaseErrorAnalytics(errorCode: Int) = Unit

  fun authenticationResponseParsingFailed(e: Exception) = Unit
}
