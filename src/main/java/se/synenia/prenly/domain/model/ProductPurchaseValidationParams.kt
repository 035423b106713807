/*
 * Carries the inputs for validating a product purchase, adding a resourceId to the shared
 * PurchaseValidationParams fields.
 */
package se.synenia.prenly.domain.model

data class ProductPurchaseValidationParams(
    override val packageName: String,
    override val purchaseToken: String,
    override val productIds: List<String>,
    val resourceId: String
) : PurchaseValidationParams
