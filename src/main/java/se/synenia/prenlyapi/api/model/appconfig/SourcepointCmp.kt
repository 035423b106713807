/*
 * Maps a JSON consent-platform entry into a CmpTO subclass: Jackson calls the annotated
 * constructor, which hands features_by_purpose and version_hash to the superclass and keeps the
 * nested config here.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class SourcepointCmp @JsonCreator constructor(
    @JsonProperty("features_by_purpose") featureByPurpose: FeatureByPurposeTO,
    @JsonProperty("version_hash") versionHash: String,
    @JsonProperty("config") val config: Config,
) : CmpTO(featureByPurpose, versionHash) {
    data class Config(
        @JsonProperty("account_id") val accountId: Int,
        @JsonProperty("property_id") val propertyId: Int,
        @JsonProperty("property_name") val propertyName: String,
        @JsonProperty("privacy_manager_id") val privacyManagerId: String,
        @JsonProperty("purpose_ids") val purposeIds: PurposeIds
    ) {
        /**
         * Holds purpose ID strings split into three lists, one per category, each read from its
         * own JSON key.
         */
        data class PurposeIds(
            @JsonProperty("functional") val functional: List<String>,
            @JsonProperty("analytical") val analytical: List<String>,
            @JsonProperty("marketing") val marketing: List<String>,
        )
    }
}
