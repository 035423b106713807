/*
 * Serves the case without consent management: whatever configuration it gets, null included, it
 * returns the same NoCmpModule.
 */
package se.synenia.media.reader.consentmanagement

import org.koin.core.annotation.Singleton
import se.synenia.prenly.domain.consentmanagement.Cmp

@Singleton(binds = [NoCmpModuleFactory::class])
class NoCmpModuleFactory : CmpModuleFactory<Cmp?> {

    override fun createModule(configuration: Cmp?): ConsentManagementModule = NoCmpModule
}
