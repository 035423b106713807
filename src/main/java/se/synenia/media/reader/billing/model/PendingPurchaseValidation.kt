/*
 * Serializable pair of a purchase token and resource id, storable via kotlinx.serialization.
 */
package se.synenia.media.reader.billing.model

import kotlinx.serialization.Serializable

@Serializable
data class PendingPurchaseValidation(
    val purchaseToken: String,
    val resourceId: String
)
