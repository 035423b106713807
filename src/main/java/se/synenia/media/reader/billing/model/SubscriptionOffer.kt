package se.synenia.media.reader.billing.model

import com.android.billingclient.api.ProductDetails as Product
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails as Offer

/** A subscription product together with one of its available offers. */
data class SubscriptionOffer(
    val product: Product,
    val offer: Offer
)
