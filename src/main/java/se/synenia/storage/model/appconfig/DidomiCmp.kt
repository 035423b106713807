/*
 * Stored consent platform settings of type didomi, decoded by kotlinx.serialization. They hold the
 * features by purpose, a version hash and a required config. In that config the api key is
 * mandatory, while the notice id and the id maps may be absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("didomi")
data class DidomiCmp(
    @SerialName("features_by_purpose")
    override val featureByPurpose: FeatureByPurpose,
    @SerialName("version_hash")
    override val versionHash: String,
    val config: Config,
) : CmpStorageModel {
    /**
     * Fixed to the same string as the serial name, not read from JSON.
     */
    override val type: String
        get() = "didomi"

    @Serializable
    data class Config(
        @SerialName("api_key")
        val apiKey: String,
        @SerialName("notice_id")
        val noticeId: String? = null,
        /** The Didomi purpose id of each purpose, by the purpose's id. */
        @SerialName("purpose_ids")
        val purposeIds: Map<String, String> = emptyMap(),
        @SerialName("vendor_ids_by_feature")
        val vendorIdsByFeature: Map<String, List<String>> = emptyMap(),
    )
}
