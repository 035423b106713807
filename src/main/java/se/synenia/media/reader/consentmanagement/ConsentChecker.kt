/*
 * Decides whether a feature may be used by finding which purpose lists in the FeatureByPurpose
 * mapping contain the feature's id. If any matched purpose is mandatory, the answer is consent
 * without asking the module; otherwise the collected purposes go to the module. The debug variant
 * takes the same path but also returns a reason string.
 */
package se.synenia.media.reader.consentmanagement

import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose

class ConsentChecker(
    private val featurePurposeMapping: FeatureByPurpose,
    private val consentManagementModule: ConsentManagementModule
) {

    /**
     * Maps a feature, by its id, to the purposes it is listed under
     *
     * A [Cmp.Feature] can be assigned multiple [Cmp.Purpose]
     */
    private fun matchFeatureToPurpose(feature: Cmp.Feature): List<Cmp.Purpose> {
        val id = feature.id
        // Purposes are added in the order necessary, functional, marketing, analytical, so an id
        // in both the functional and marketing lists yields [FUNCTIONAL, MARKETING]. An id found
        // in no list yields an empty list, which is still passed on to the module.
        val purposes = mutableListOf<Cmp.Purpose>()

        if (featurePurposeMapping.necessary.contains(id)) {
            purposes.add(Cmp.Purpose.NECESSARY)
        }
        if (featurePurposeMapping.functional.contains(id)) {
            purposes.add(Cmp.Purpose.FUNCTIONAL)
        }
        if (featurePurposeMapping.marketing.contains(id)) {
            purposes.add(Cmp.Purpose.MARKETING)
        }
        if (featurePurposeMapping.analytical.contains(id)) {
            purposes.add(Cmp.Purpose.ANALYTICAL)
        }
        return purposes
    }

    fun debugConsentForFeature(feature: Cmp.Feature): Pair<Boolean, String> {
        val purposes = matchFeatureToPurpose(feature)
        purposes.forEach { purpose ->
            if (purpose.mandatory) {
                // The reason is "necessary" for any mandatory purpose, not only for NECESSARY
                // itself.
                return Pair(true, "necessary")
            }
        }
        return consentManagementModule.debugConsentFor(feature, purposes)
    }

    fun hasConsentForFeature(feature: Cmp.Feature): Boolean {
        val purposes = matchFeatureToPurpose(feature)
        purposes.forEach { purpose ->
            if (purpose.mandatory) {
                //Required consent: Always true
                return true
            }
        }
        // This is reached only when no matched purpose is mandatory, including the empty case.
        return consentManagementModule.hasConsentFor(feature, purposes)
    }
}
