/*
 * Exposes the app's configuration repository from Koin and builds small adapter objects that pass
 * configuration callbacks on to app-wide singletons: consent management, the content API's media
 * host, the title cache and the application's missing-config handling. Each adapter getter creates
 * a new stateless anonymous instance on every access. Because the repo getter asks Koin directly,
 * Koin must be started before any of these are read.
 */
package se.synenia.media.reader.utils

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.database.TitleCache
import se.synenia.media.reader.net.SyneniaContentApi
import se.synenia.prenly.domain.consentmanagement.Cmp
import unnamed.AppContext
import unnamed.CmpUpdater
import unnamed.MediaHostHandler
import unnamed.MissingAppConfigHandler
import unnamed.TitleCacheUpdateTrigger

object ConfigurationRepositoryFactory : KoinComponent {

    /**
     * Resolved through Koin on every read rather than cached, so it reflects whatever AppContext
     * binding is registered at call time.
     */
    val repo: AppContext
        get() = get()

    val cmpUpdater: CmpUpdater
        get() = object : CmpUpdater {
            override fun newCmpConfig(cmp: Cmp) {
                ConsentManagementModuleHolder.updateCmpModule(cmp)
            }
        }

    val mediaHostHandler: MediaHostHandler
        get() = object : MediaHostHandler {
            override fun setMediaHost(mediaHost: String) {
                SyneniaContentApi.setMediaHost(mediaHost)
            }
        }

    val titleCacheUpdateTrigger: TitleCacheUpdateTrigger
        get() = object : TitleCacheUpdateTrigger {
            // Passing true forces the refresh rather than letting TitleCache decide.
            override fun forceTitleCacheUpdate() {
                // The update result is not used here
                TitleCache.update(true) { _, _ -> }
            }
        }

    val missingAppConfigHandler: MissingAppConfigHandler
        get() = object : MissingAppConfigHandler {
            override fun handleMissingAppConfig() {
                SyneniaReaderApplication.handleMissingAppConfig()
            }
        }
}
