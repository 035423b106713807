/*
 * Reads a Didomi consent setup: the shared purpose features and version hash go up to CmpTO, and
 * the Didomi-specific settings are parsed into Config.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The creator binds the inherited fields by JSON name and passes them to the superclass
 * constructor, since they are not declared as properties here.
 */
class DidomiCmp@JsonCreator constructor(
    @JsonProperty("features_by_purpose") featureByPurpose: FeatureByPurposeTO,
    @JsonProperty("version_hash") versionHash: String,

    @JsonProperty("config") val config: Config
) : CmpTO(featureByPurpose, versionHash) {
    /**
     * The API key is required, but the notice id may be null.
     */
    data class Config(
        @JsonProperty("api_key") val apiKey: String,
        @JsonProperty("notice_id") val noticeId: String?,
        @JsonProperty("purpose_ids") val purposeIds: PurposeIds,
        @JsonProperty("vendor_ids_by_feature") val vendorIdsByFeature: Map<String, List<String>>
    ) {
        /**
         * Each purpose id is nullable, so any purpose can be left unmapped.
         */
        data class PurposeIds(
            @JsonProperty("functional") val functional: String?,
            @JsonProperty("analytical") val analytical: String?,
            @JsonProperty("marketing") val marketing: String?
        )
    }
}
