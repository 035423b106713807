/*
 * Builds the Prenly consent module and keeps a single instance. It reuses that instance while the
 * configuration's version hash is unchanged; otherwise it releases the old one and creates a new
 * one on the shared storage.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Application
import org.koin.core.annotation.Singleton
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp

@Singleton(binds = [PrenlyCmpModuleFactory::class])
class PrenlyCmpModuleFactory(
    private val application: Application
) : CmpModuleFactory<PrenlyCmp> {

    private var instance: PrenlyCmpModule? = null

    @Synchronized
    override fun createModule(configuration: PrenlyCmp): ConsentManagementModule {
        // Elvis binds looser than the chained calls, so release, construction and the field update
        // all run only when the cached instance is absent or does not match.
        return instance.takeIf {
            it?.matchesConfiguration(configuration) == true
        }
        ?: instance?.release()
        .let {
            PrenlyCmpModule(configuration, PrenlyConsentStorage.instance(application))
        }
        .also { instance = it }
    }
}
