package se.synenia.media.reader.consentmanagement

import se.synenia.prenly.domain.consentmanagement.Cmp

/**
 * Creates the consent management module for one kind of CMP configuration
 */
interface CmpModuleFactory<C : Cmp?> {

    fun createModule(configuration: C): ConsentManagementModule
}
