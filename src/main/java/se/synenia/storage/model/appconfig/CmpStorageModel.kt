package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * CMP (Consent Management Platform) storage model. The [type] field selects which implementation is used.
 */
@JsonClassDiscriminator("type")
@Serializable
sealed interface CmpStorageModel {
    /**
     * Every implementation provides these values; the JSON key "type" is also the class
     * discriminator.
     */
    val featureByPurpose: FeatureByPurpose
    /** Type identifier for the storage model */
    val type: String
    val versionHash: String
}
