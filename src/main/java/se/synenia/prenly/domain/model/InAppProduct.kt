/*
 * Value type pairing a product name and purchase type with title ids and an active flag.
 */
package se.synenia.prenly.domain.model

data class InAppProduct(
    val productName: String,
    val purchaseType: String,
    val titleIds: List<Int>,
    val active: Boolean,
)
