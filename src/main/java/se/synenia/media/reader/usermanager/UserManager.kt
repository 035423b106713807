/*
 * Holds the signed-in state, which depends only on whether a stored token is non-empty, and drives
 * login, logout and the forced-login prompt. After a login or token change, a request is queued
 * that clears cached token data, marks the configuration stale, waits for titles to load, then
 * fetches user info. Logout wipes the stored token, user and event data. For a user who was signed
 * in, it also repeats that refresh, clears cookies and emits a signal. The signal and the
 * force-login configuration feed a StateFlow of one-shot ForceLoginInfo values.
 */
package se.synenia.media.reader.usermanager

import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.joda.time.LocalDate
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.job.AuthenticateUserJob
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.OneArgFunction
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.web.flushAsync
import se.synenia.media.reader.web.removeAllCookiesSafely
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.User
import kotlin.random.Random

object UserManager {

    private val configurationRepository = ConfigurationRepositoryFactory.repo
    private val titleManager: TitleManager = TitleManagerImpl.getInstance()

    /**
     * The one-slot buffer lets the non-suspending tryEmit in logoutLocally hand the signal to a
     * collector that is busy, instead of dropping it.
     */
    private val userLoggedOutSignal = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * The injection is lazy, but shouldShowForceLoginFlow reads this while the object initialises,
     * so Koin must already provide this scope before UserManager is first used.
     */
    val appScope: CoroutineScope by KoinJavaComponent.inject(
        CoroutineScope::class.java,
        qualifier = named("APP_COROUTINE_SCOPE")
    )

    val user: User
        get() = Preferences.getUser()

    fun handleLoginSuccess() {
        handleUserTokenChanged()
        Preferences.setShowTransferFavorites(true)
    }

    fun handleUserTokenChanged() {
        ApiRequestHandler.postRequest {
            val repo = RepositoryFactory.obtainRepo()
            repo.clearContextTokenData()
            configurationRepository.configurationCache.setConfigurationCacheAsStale()
            // This blocks until titles finish loading, so user info is requested only afterwards.
            titleManager.loadTitles().blockingSubscribe()
            repo.blockingRequestUserInfo()
        }
    }

    val isLoggedIn: Boolean
        // This only depends on if we have a user token.
        get() = Preferences.getPrenlyToken().isNotEmpty()

    fun logoutLocally(sendEvent: Boolean) {
        // Read before the token is cleared, because isLoggedIn would always be false after the
        // next line.
        val wasLoggedIn = isLoggedIn
        Preferences.setPrenlyToken("")
        Preferences.setUser(User())
        Preferences.setGlobalEventData(emptyMap())
        Preferences.setUserCheckDate(LocalDate.now().minusYears(1))
        // user now returns the empty User stored just above.
        RepositoryFactory.obtainRepo().notifyUserInfoChanged(user, false)
        if (wasLoggedIn) {
            configurationRepository.configurationCache.setConfigurationCacheAsStale()
            handleUserTokenChanged()
            CookieManager.getInstance().removeAllCookiesSafely { _ ->
                CookieManager.getInstance().flushAsync()
            }
            userLoggedOutSignal.tryEmit(Unit)

            if (sendEvent) {
                EventBus.getDefault().post(UserTokenUpdatedEvent(""))
            }
        }
    }

    fun logoutRemotely(sendEvent: Boolean) {
        if (isLoggedIn) {
            // Blocks the calling thread on the remote logout; local cleanup runs from the
            // subscription callback.
            RepositoryFactory.obtainRepo().logout()
                    .blockingSubscribe { logoutLocally(sendEvent) }
        } else {
            logoutLocally(sendEvent)
        }
    }

    /**
     * combine emits only after both sources have emitted, so the value stays at the initial false
     * until the first logout signal.
     */
    val shouldShowForceLoginFlow: StateFlow<ForceLoginInfo> = combine(
        configurationRepository.forceLoginConfiguration,
        userLoggedOutSignal
    ) { configuration, _ ->
        // Notify if user just logged out and we have forced login configured
        configuration is ForceLoginConfiguration.Enabled && !isLoggedIn
    }
        .map { ForceLoginInfo(shouldDisplayForceLogin = it) }
        .stateIn(appScope, SharingStarted.Eagerly, ForceLoginInfo(shouldDisplayForceLogin = false))

    /**
     * Takes a single snapshot of the configuration and the token, rather than a stream.
     */
    suspend fun shouldShowForceLogin(): Boolean {
        return configurationRepository.forceLoginConfiguration.map {
            val forceLoginEnabled = it is ForceLoginConfiguration.Enabled
            val userSignedOut = isLoggedIn == false
            userSignedOut && forceLoginEnabled
        }.first()
    }

    fun startLoginFlow(username: String?, password: String?, askPolite: Boolean, completion: OneArgFunction<HttpError?>?) {
        Dispatch.async.bg(AuthenticateUserJob(username, password, askPolite, completion))
    }

    /**
     * The random id makes two instances with the same flag unequal, so the StateFlow, which skips
     * equal values, still emits a new instance after each logout.
     */
    data class ForceLoginInfo(
        private val shouldDisplayForceLogin: Boolean,
        private val id: Long = Random.nextLong(),
    ) {
        private var hasBeenHandled = false

        fun markAsHandled() {
            hasBeenHandled = true
        }

        /**
         * Once markAsHandled is called this returns false, so each instance triggers the prompt at
         * most once.
         */
        fun shouldDisplayForceLogin(): Boolean {
            return when (hasBeenHandled) {
                true -> false
                else -> shouldDisplayForceLogin
            }
        }
    }
}
