package unnamed

/** Play Billing's product (its details, offers and prices). */
typealias Product = com.android.billingclient.api.ProductDetails
