/*
 * Routes a CMP configuration to a module. A DidomiCmp configuration goes to the lazily resolved
 * factory, which is only resolved at that point; any other configuration, or null, gives null.
 */
package se.synenia.media.reader.consentmanagement

import org.koin.core.annotation.Singleton
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.DidomiCmp

@Singleton(binds = [FlavorCmpModuleProvider::class])
class DidomiCmpModuleProvider(
    private val didomiCmpModuleFactory: Lazy<DidomiCmpModuleFactory>
) : FlavorCmpModuleProvider {

    override fun tryCreateModule(configuration: Cmp?): ConsentManagementModule? = when (configuration) {
        is DidomiCmp -> didomiCmpModuleFactory.value.createModule(configuration)
        else -> null
    }
}
