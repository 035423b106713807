/*
 * Keeps one current BaseAuthority for the app, chosen from the auth config. Each config the
 * repository emits rebuilds it through updateAuthorityFromConfig. getAuthority builds it from the
 * stored auth module when no emission has set it yet, and both paths write the same field.
 */
package se.synenia.media.reader.net.authorization

import se.synenia.media.reader.AuthModuleFactory
import se.synenia.media.reader.base.generic.extension.nanoDurationMillis
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.NoAuthModule
import se.synenia.prenly.domain.model.OAuth2AuthorizationCode
import se.synenia.prenly.domain.model.Spid
import se.synenia.prenly.domain.model.UserPass
import unnamed.CloseableUtils
import unnamed.DebugLog
import io.reactivex.rxjava3.schedulers.Schedulers

object AuthorityFactory {

    private val configurationRepository = ConfigurationRepositoryFactory.repo

    private lateinit var authority: BaseAuthority

    /**
     * Runs the first time the object is touched. After that, each emitted config replaces the
     * authority on an io thread, and errors go to the shared handler.
     */
    init {
        configurationRepository.configs
            .observeOn(Schedulers.io())
            .subscribe({ updateAuthorityFromConfig(it.auth) }, CloseableUtils.errorHandler)
    }

    @JvmStatic
    fun getAuthority(): BaseAuthority {
        // Covers reads that happen before any config emission has set authority.
        if (!::authority.isInitialized) {
            // First access: set up the authority directly from the stored auth module
            val nanoTime = System.nanoTime()
            val authModule = RepositoryFactory.obtainRepo().getAuthModule()
            nanoTime.nanoDurationMillis()
            DebugLog.info()
            updateAuthorityFromConfig(authModule)
        }
        return authority
    }

    @JvmStatic
    fun updateAuthorityFromConfig(auth : Auth?) {
        // The when is an expression with no else branch, so every Auth subtype needs a branch
        // here. A Spid config without a custom authority, a NoAuthModule and a null config all end
        // up as NoAuthority.
        authority = when (auth) {
            is UserPass -> PrenlyAuthority(auth)
            is OAuth2AuthorizationCode -> OAuthAuthority(auth)
            is Spid -> AuthModuleFactory.getCustomAuthority(auth) ?: NoAuthority()
            is NoAuthModule, null -> NoAuthority()
        }
    }
}
