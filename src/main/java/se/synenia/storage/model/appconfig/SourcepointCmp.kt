/*
 * Maps a Sourcepoint consent configuration from snake_case serialized keys, nesting account,
 * property and purpose-ID settings under config.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName is the discriminator value used when this is serialized as a
 * polymorphic CmpStorageModel.
 */
@Serializable
@SerialName("sourcepoint")
data class SourcepointCmp(
    @SerialName("features_by_purpose")
    override val featureByPurpose: FeatureByPurpose,
    @SerialName("version_hash")
    override val versionHash: String,
    @SerialName("config")
    val config: Config,
) : CmpStorageModel {
    /**
     * This getter has no backing field, so it is not serialized.
     */
    override val type: String
        get() = "sourcepoint"

    @Serializable
    data class Config(
        @SerialName("account_id")
        val accountId: Int,
        @SerialName("property_id")
        val propertyId: Int,
        @SerialName("property_name")
        val propertyName: String,
        @SerialName("privacy_manager_id")
        val privacyManagerId: String,
        @SerialName("purpose_ids")
        val purposeIds: PurposeIds,
    ) {
        /**
         * With no SerialName given, these keys keep their property names.
         */
        @Serializable
        data class PurposeIds(
            val functional: List<String>,
            val analytical: List<String>,
            val marketing: List<String>,
        )
    }
}
