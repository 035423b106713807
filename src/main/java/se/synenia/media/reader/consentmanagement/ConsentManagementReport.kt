package se.synenia.media.reader.consentmanagement

import se.synenia.prenly.domain.consentmanagement.Cmp

/**
 * @param purposeConsentsStatus purposes and their consent status
 * as received from the module.
 * @param serviceConsentsStatus services and their consent status
 * as received from the module.
 * @param prenlyConsentsStatus consent status per Prenly purpose
 * @param tcString encoded form of the consent data
 */
data class ConsentManagementReport(
    val moduleType: String,
    val purposeConsentsStatus: Map<String, Boolean?>?,
    val serviceConsentsStatus: Map<String, Boolean?>?,
    val prenlyConsentsStatus: Map<Cmp.Purpose, Boolean?>?,
    val tcString: String?
)
