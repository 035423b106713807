/*
 * Backs the forced-login screen by turning the force-login configuration and user actions into
 * Orbit state and side effects. A collector started at construction follows the configuration:
 * when it is disabled, the screen gets a Finish effect, and when it is enabled, ten color values
 * go into the state. onAction maps each screen action to exactly one intent, and most of these
 * only post a side effect. The login action wraps the callback-based authority in a coroutine, so
 * a failure reaches the intent as an exception.
 */
package se.synenia.media.reader.forcelogin

import android.app.Application

import androidx.lifecycle.viewModelScope

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.launch

import org.koin.android.annotation.KoinViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration

import unnamed.ColorResourceIds
import unnamed.ConfigurationRepository
import unnamed.LogHolder
import unnamed.LoginCanceledException
import autodispose2.lifecycle.LifecycleScopes
import io.reactivex.rxjava3.core.CompletableSource

@KoinViewModel
class ForceLoginViewModel(
    application: Application,
    private val configurationRepository: ConfigurationRepository,
) : AutoDisposeViewModel(application),
    ContainerHost<ForceLoginState, ForceLoginSideEffect> {
    /**
     * Starts from a default ForceLoginState(), which the UI sees until the first Enabled
     * configuration replaces it.
     */
    override val container: Container<ForceLoginState, ForceLoginSideEffect> =
        container(ForceLoginState())
    /**
     * Same flow as container.stateFlow, exposed for the screen to collect.
     */
    val state = container.stateFlow

    init {
        // Runs once per ViewModel instance, and the collection lives as long as viewModelScope
        // does.
        observeConfigUpdates()
    }

    /**
     * Lets login() report failures by throwing. CANCELED becomes LoginCanceledException,
     * UNSUPPORTED becomes UnsupportedOperationException and ERROR becomes IllegalStateException.
     * The when has no else, so any new FailureReason value needs its own branch here.
     */
    private fun BaseAuthority.FailureReason.asException(): Exception {
        return when (this) {
            BaseAuthority.FailureReason.CANCELED -> LoginCanceledException()
            BaseAuthority.FailureReason.UNSUPPORTED -> UnsupportedOperationException()
            BaseAuthority.FailureReason.ERROR -> IllegalStateException()
        }
    }

    private suspend fun login() {
        // Suspends the calling intent until the authority calls one of the two callbacks. A
        // continuation may be resumed only once, so a second callback for the same login would
        // throw.
        suspendCoroutine { continuation ->
            AuthorityFactory.getAuthority().login(object : BaseAuthority.Callback {
                override fun failure(reason: BaseAuthority.FailureReason) {
                    // Resuming with an exception makes login() throw at its call site, which is
                    // how the LoginButtonClicked intent learns of the failure.
                    continuation.resumeWithException(reason.asException())
                }

                override fun success() {
                    continuation.resume(Unit)
                }
            })
        }
    }

    private fun observeConfigUpdates() {
        viewModelScope.launch {
            // Each emission starts its own intent, so the latest configuration decides both the
            // state and whether the screen is closed.
            configurationRepository.forceLoginConfiguration.collect { config ->
                when (config) {
                    // The screen is closed whenever the configuration switches to Disabled, even
                    // if it has already been shown.
                    ForceLoginConfiguration.Disabled -> intent {
                        postSideEffect(ForceLoginSideEffect.Finish)
                    }

                    is ForceLoginConfiguration.Enabled -> intent {
                        reduce {
                            // Builds a new state rather than copying the old one, so every Enabled
                            // emission overwrites all ten colors. Each color pairs the configured
                            // value with its matching resource id from ColorResourceIds.
                            ForceLoginState(
                                backgroundColor = ColorStringValueWithDefaultColorResource(
                                    config.backgroundColor,
                                    ColorResourceIds.forcedLoginBackgroundColor
                                ),
                                buttonBackgroundColor = ColorStringValueWithDefaultColorResource(
                                    config.buttonBackgroundColor,
                                    ColorResourceIds.forcedLoginButtonBackgroundColor
                                ),
                                buttonBorderColor = ColorStringValueWithDefaultColorResource(
                                    config.buttonBorderColor,
                                    ColorResourceIds.forcedLoginButtonBorderColor
                                ),
                                buttonTextColor = ColorStringValueWithDefaultColorResource(
                                    config.buttonTextColor,
                                    ColorResourceIds.forcedLoginButtonTextColor
                                ),
                                descriptionTextColor = ColorStringValueWithDefaultColorResource(
                                    config.descriptionTextColor,
                                    ColorResourceIds.forcedLoginDescriptionTextColor
                                ),
                                headingTextColor = ColorStringValueWithDefaultColorResource(
                                    config.headingTextColor,
                                    ColorResourceIds.forcedLoginHeadingTextColor
                                ),
                                linkTextColor = ColorStringValueWithDefaultColorResource(
                                    config.linkTextColor,
                                    ColorResourceIds.forcedLoginLinkTextColor
                                ),
                                secondaryButtonBackgroundColor = ColorStringValueWithDefaultColorResource(
                                    config.secondaryButtonBackgroundColor,
                                    ColorResourceIds.forcedLoginSecondaryButtonBackgroundColor
                                ),
                                secondaryButtonBorderColor = ColorStringValueWithDefaultColorResource(
                                    config.secondaryButtonBorderColor,
                                    ColorResourceIds.forcedLoginSecondaryButtonBorderColor
                                ),
                                secondaryButtonTextColor = ColorStringValueWithDefaultColorResource(
                                    config.secondaryButtonTextColor,
                                    ColorResourceIds.forcedLoginSecondaryButtonTextColor
                                ),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Single entry point for screen events.
     */
    fun onAction(action: ForceLoginScreenAction) {
        when (action) {
            is ForceLoginScreenAction.CreateAccountButtonClicked -> intent {
                // The URL is carried by the action itself and is not read from the state.
                postSideEffect(ForceLoginSideEffect.OpenExternalUrl(action.url))
            }

            ForceLoginScreenAction.ExplanationButtonClicked -> intent {
                postSideEffect(ForceLoginSideEffect.ShowExplanationDialog)
            }

            ForceLoginScreenAction.IntegritySettingsButtonClicked -> intent {
                postSideEffect(ForceLoginSideEffect.OpenCMP)
            }

            ForceLoginScreenAction.LoginButtonClicked -> intent {
                // Finish is posted only after login() returns normally. Any exception skips it,
                // including LoginCanceledException.
                try {
                    login()
                    postSideEffect(ForceLoginSideEffect.Finish)
                } catch (e: Exception) {
                    // A failed or cancelled login keeps the user on this screen
                    LogHolder.logger.log()
                }
            }
        }
    }

    /**
     * Resolves the AutoDispose scope from this ViewModel's own lifecycle.
     */
    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)
}
