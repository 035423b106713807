package se.synenia.media.reader.billing.model

import com.android.billingclient.api.ProductDetails

/** A subscription product together with one of its available offers. */
data class SubscriptionOffer(
    val product: ProductDetails,
    val offer: ProductDetails.SubscriptionOfferDetails
)
