package unnamed

import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.FeatureByPurpose
import se.synenia.prenlyapi.api.model.appconfig.FeatureByPurposeTO

/** The consent features of the app configuration in the domain's terms. */
object FeatureMapper {
    @JvmStatic
    fun toFeature(features: FeatureByPurposeTO) =
        FeatureByPurpose(features.necessary, features.functional, features.analytical, features.marketing)

    /** Ids by feature; features the app doesn't know are left out. */
    @JvmStatic
    fun toIdMap(idsByFeature: Map<String, List<String>>): Map<Cmp.Feature, List<String>> =
        idsByFeature.mapNotNull { (id, ids) -> Cmp.Feature.byId(id)?.let { it to ids } }.toMap()
}
