/*
 * DidomiCmp is a Cmp that adds a Config holding an API key, an optional notice id, purpose ids and
 * vendor ids per feature.
 */
package se.synenia.prenly.domain.consentmanagement

class DidomiCmp(featureByPurpose: FeatureByPurpose, versionHash: String, val config: Config) :
    Cmp(featureByPurpose, versionHash) {
    data class Config(
        val apiKey: String,
        val noticeId: String?,
        val purposeIds: Map<Purpose, String>,
        val vendorIdsByFeature: Map<Feature, List<String>>
    )
}
