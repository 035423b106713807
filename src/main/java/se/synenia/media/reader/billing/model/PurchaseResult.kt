package se.synenia.media.reader.billing.model

import com.android.billingclient.api.Purchase
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.Product

data class PurchaseResult(
    val product: Product,
    val purchase: Purchase,
    val issueIdentifier: IssueIdentifier?
)
