package se.synenia.prenly.domain.model

/** A store purchase sent to the server to be validated. */
interface PurchaseValidationParams {
    val packageName: String
    val purchaseToken: String
    val productIds: List<String>
}
