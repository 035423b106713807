/*
 * Adds to the shared Cmp data the Sourcepoint account, property, privacy manager and purpose ids
 * that this consent setup needs.
 */
package se.synenia.prenly.domain.consentmanagement

class SourcepointCmp(featureByPurpose: FeatureByPurpose, versionHash: String, val config: Config) :
    Cmp(featureByPurpose, versionHash) {
    data class Config(
        val accountId: Int,
        val propertyId: Int,
        val propertyName: String,
        val privacyManagerId: String,
        val purposeIds: Map<Purpose, List<String>>
    )
}
