/*
 * Binds a Usercentrics consent configuration from JSON. The features-by-purpose mapping and the
 * version hash go to the CmpTO parent constructor, while the config object is kept on this class.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Usercentrics Consent Management Platform (CMP) configuration
 */
class UsercentricsCmp @JsonCreator constructor(
    @JsonProperty("features_by_purpose")
    featureByPurpose: FeatureByPurposeTO,

    @JsonProperty("version_hash")
    versionHash: String,

    @JsonProperty("config")
    val config: Config
) : CmpTO(featureByPurpose, versionHash) {
    /**
     * Pairs the settings id with a map from each feature key to its list of service template ids.
     */
    data class Config(
        @JsonProperty("settings_id")
        val settingsId: String,

        @JsonProperty("service_template_ids_by_feature")
        val serviceIdsByFeature: Map<String, List<String>>
    )
}
