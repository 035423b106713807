/*
 * Jackson builds this CmpTO subtype through its JsonCreator constructor, handing
 * features_by_purpose and version_hash to the base constructor.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class NoCmp @JsonCreator constructor(
    @JsonProperty("features_by_purpose")
    featureByPurpose: FeatureByPurposeTO,
    @JsonProperty("version_hash")
    versionHash: String
) : CmpTO(featureByPurpose, versionHash)
