/*
 * Describes an in-app product read from JSON by name, purchase type, linked title ids and active
 * flag.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped; under Jackson's Kotlin module, missing title_ids or active become an
 * empty list and false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InAppProduct(
    @JsonProperty("product_name")
    val productName: String,
    @JsonProperty("purchase_type")
    val purchaseType: String,
    @JsonProperty("title_ids")
    val titleIds: List<Int> = listOf(),
    @JsonProperty("active")
    val active: Boolean = false
)
