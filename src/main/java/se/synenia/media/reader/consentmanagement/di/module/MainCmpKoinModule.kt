/*
 * Provides a new ConsentManagementModule through Koin for each request, built from a Cmp
 * configuration that may be null. The flavor provider is asked first, and the two Lazy factories
 * are resolved only when it returns null.
 */
package se.synenia.media.reader.consentmanagement.di.module

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Module
import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import se.synenia.media.reader.consentmanagement.FlavorCmpModuleProvider
import se.synenia.media.reader.consentmanagement.NoCmpModuleFactory
import se.synenia.media.reader.consentmanagement.PrenlyCmpModuleFactory
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp

@Module
@ComponentScan(value = "se.synenia.media.reader.consentmanagement")
class MainCmpKoinModule {

    @Factory
    fun getCmpModule(
        @InjectedParam configuration: Cmp?,
        prenlyCmpModuleFactory: Lazy<PrenlyCmpModuleFactory>,
        noCmpModuleFactory: Lazy<NoCmpModuleFactory>,
        flavorCmpModuleProvider: FlavorCmpModuleProvider,
    ): ConsentManagementModule {
        // A non-null result from the flavor provider wins. Otherwise a PrenlyCmp goes to the
        // Prenly factory, and anything else, null included, goes to the no-CMP factory.
        return flavorCmpModuleProvider.tryCreateModule(
            config = configuration,
        ) ?: when (configuration) {
            is PrenlyCmp -> prenlyCmpModuleFactory.value.createModule(configuration)
            else         -> noCmpModuleFactory.value.createModule(configuration)
        }
    }
}
