/*
 * Groups a billing-library purchase with its product details and an issue identifier, which may be
 * null.
 */
package se.synenia.media.reader.billing.model

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.IssueIdentifier
import com.android.billingclient.api.ProductDetails

data class PurchaseResult(
    val product: ProductDetails,
    val purchase: Purchase,
    val issueIdentifier: IssueIdentifier?
)
