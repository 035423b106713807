package se.synenia.media.reader.billing.model

import unnamed.Offer
import unnamed.Product

/** A subscription product together with one of its available offers. */
data class SubscriptionOffer(
    val product: Product,
    val offer: Offer
)
