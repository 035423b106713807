package se.synenia.media.reader.consentmanagement

import se.synenia.prenly.domain.consentmanagement.Cmp

/**
 * Lets an app flavour supply the module for a CMP it ships (e.g. Didomi)
 */
interface FlavorCmpModuleProvider {

    /**
     * @return the flavour's module for [config], or null when the flavour has none for it
     */
    fun tryCreateModule(config: Cmp?): ConsentManagementModule?
}
