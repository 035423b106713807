/*
 * Consent state passed out through the JS bridge as JSON under snake_case keys, holding a module
 * id, an optional three-flag grant set, an optional consent string, and purpose and vendor maps.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Map values are nullable Booleans, so a key can be present without any grant decision.
 */
@Serializable
data class UserConsent(
    @SerialName("cmp")
    val module: String,
    @SerialName("prenly_purpose_grants")
    val prenlyPurposeGrants: PrenlyPurposeGrants?,
    @SerialName("tc_string")
    val tcString: String?,
    @SerialName("cmp_purpose_grants")
    val cmpPurposeGrants: Map<String, Boolean?>,
    @SerialName("cmp_vendor_grants")
    val cmpVendorGrants: Map<String, Boolean?>,
) : JsBridgeOutData {
    /**
     * All three flags are required, non-null Booleans.
     */
    @Serializable
    data class PrenlyPurposeGrants(
        @SerialName("functional")
        val functional: Boolean,
        @SerialName("analytical")
        val analytical: Boolean,
        @SerialName("marketing")
        val marketing: Boolean,
    )
}
