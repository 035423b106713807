/*
 * Adds to the shared Cmp data a Usercentrics settings id and the service ids grouped by feature.
 */
package se.synenia.prenly.domain.consentmanagement

class UsercentricsCmp(featureByPurpose: FeatureByPurpose, versionHash: String, val config: Config) :
    Cmp(featureByPurpose, versionHash) {
    data class Config(
        val settingsId: String,
        val serviceIdsByFeature: Map<Feature, List<String>>
    )
}
