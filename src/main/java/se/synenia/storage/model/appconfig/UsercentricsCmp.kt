/*
 * Holds one consent platform configuration in a serializable form, with features by purpose, a
 * version hash and a nested Config. Its fixed type matches the serial name.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the serial name, which kotlinx.serialization uses as the
 * discriminator value when encoding polymorphically.
 */
@Serializable
@SerialName("usercentrics")
data class UsercentricsCmp(
    @SerialName("features_by_purpose")
    override val featureByPurpose: FeatureByPurpose,
    @SerialName("version_hash")
    override val versionHash: String,
    @SerialName("config")
    val config: Config
) : CmpStorageModel {
    // Computed so that it is not written as a serialized field
    override val type: String
        get() = "usercentrics"

    /**
     * Maps each feature key to its list of service template ids.
     */
    @Serializable
    data class Config(
        @SerialName("settings_id")
        val settingsId: String,
        @SerialName("service_template_ids_by_feature")
        val serviceIdsByFeature: Map<String, List<String>>,
    )
}
