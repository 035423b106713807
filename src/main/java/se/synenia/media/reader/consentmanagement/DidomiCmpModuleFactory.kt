/*
 * Creates at most one DidomiCmpModule per factory, using double-checked locking. Later calls
 * return the first instance and ignore the configuration passed.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Application
import org.koin.core.annotation.Singleton
import se.synenia.prenly.domain.consentmanagement.DidomiCmp

@Singleton(binds = [DidomiCmpModuleFactory::class])
class DidomiCmpModuleFactory(private val application: Application) : CmpModuleFactory<DidomiCmp> {

    private var instance: DidomiCmpModule? = null

    override fun createModule(configuration: DidomiCmp): ConsentManagementModule =
        instance ?: synchronized(this) {
            instance ?: DidomiCmpModule(application, configuration.config).also { instance = it }
        }
}
