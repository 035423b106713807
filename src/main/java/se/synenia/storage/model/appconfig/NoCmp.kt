/*
 * CMP storage model for the no-cmp case, holding per-purpose feature data and a version hash read
 * from snake_case keys.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("no-cmp")
internal data class NoCmp(
    @SerialName("features_by_purpose")
    override val featureByPurpose: FeatureByPurpose,
    @SerialName("version_hash")
    override val versionHash: String,
) : CmpStorageModel {
    override val type: String
        get() = "no-cmp"
}
