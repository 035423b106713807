/*
 * Holds one in-app product entry decoded from snake_case JSON keys, with defaults so absent keys
 * still yield an inactive product.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppProduct(
    @SerialName("product_name")
    val productName: String = "unknown",

    @SerialName("purchase_type")
    val purchaseType: String = "product",

    @SerialName("active")
    val active: Boolean = false,

    @SerialName("title_ids")
    val titleIds: List<Int> = listOf()
)
