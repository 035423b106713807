/*
 * Shared login and logout flow for every authority type. login and logout first check hasLogin,
 * then hand off to the subclass's loginInternal or logoutInternal, or fail at once with
 * UNSUPPORTED. Subclasses report the outcome by calling loginSuccess, loginFailure, logoutSuccess
 * or logoutFailure, each of which fires the pending callback at most once. A caller that wants the
 * outcome must register it through login(callback) or logout(callback) before the flow starts.
 */
package se.synenia.media.reader.net.authorization

import android.content.Intent
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.model.Auth
import unnamed.DebugLog
import java.util.concurrent.atomic.AtomicReference

abstract class BaseAuthority(private val config: Auth?) {

    companion object {
        /**
         * getAndSet(null) takes the callback and clears it in one atomic step. A second success or
         * failure report for the same attempt therefore reaches no one.
         */
        private fun dispatchCallbackSuccess(cbRef: AtomicReference<Callback?>) {
            cbRef.getAndSet(null)?.success()
        }

        private fun dispatchCallbackFailure(cbRef: AtomicReference<Callback?>, failureReason: FailureReason) {
            cbRef.getAndSet(null)?.failure(failureReason)
        }
    }

    interface Callback {
        fun success()
        fun failure(reason: FailureReason)
    }

    enum class FailureReason {
        CANCELED,
        UNSUPPORTED,
        ERROR
    }

    /**
     * Each slot holds at most one pending callback. Setting a new one replaces the earlier one
     * without notifying it.
     */
    private val loginCallback = AtomicReference<Callback?>(null)
    private val logoutCallback = AtomicReference<Callback?>(null)

    val userManager = UserManager

    abstract fun loginInternal()

    abstract fun logoutInternal()

    /**
     * True only when a config exists and both enabled and showLogin are set.
     */
    fun hasLogin(): Boolean = config?.let { it.enabled && it.showLogin } ?: false

    fun login(callback: Callback) {
        // Stored before login() runs, so even the immediate UNSUPPORTED failure reaches this
        // callback.
        loginCallback.set(callback)
        login()
    }

    /**
     * Wraps a Runnable that runs only on success; failures are only logged.
     */
    fun login(onOk: Runnable) {
        login(object : Callback {
            override fun success() {
                onOk.run()
            }
            override fun failure(reason: FailureReason) {
                reason.toString()
                DebugLog.logFailure()
            }
        })
    }

    fun login() {
        if (hasLogin()) {
            loginInternal()
        } else {
            loginFailure(FailureReason.UNSUPPORTED)
        }
    }

    fun logout(callback: Callback) {
        logoutCallback.set(callback)
        logout()
    }

    fun logout() {
        if (hasLogin()) {
            logoutInternal()
        } else {
            logoutFailure(FailureReason.UNSUPPORTED)
        }
    }

    /**
     * The callback fires before UserManager is told about the login.
     */
    fun loginSuccess() {
        dispatchCallbackSuccess(loginCallback)
        userManager.handleLoginSuccess()
    }

    @JvmOverloads
    fun loginFailure(reason: FailureReason = FailureReason.ERROR) {
        dispatchCallbackFailure(loginCallback, reason)
    }

    /**
     * The order is the reverse of loginSuccess: UserManager logs out first, then the callback
     * fires.
     */
    fun logoutSuccess() {
        userManager.logoutRemotely(true)
        dispatchCallbackSuccess(logoutCallback)
    }

    @JvmOverloads
    fun logoutFailure(reason: FailureReason = FailureReason.ERROR) {
        dispatchCallbackFailure(logoutCallback, reason)
    }

    /**
     * Handles the redirect after the third-party login is complete.
     *
     * @param code The authorization code
     * @param state The state param of the redirect, or null
     */
    abstract fun handleLoginCodeFromRedirect(code: String, state: String?)

    /**
     * Handles the redirect after the third-party logout is complete.
     */
    fun handleLogoutSuccessFromRedirect() {
        logoutSuccess()
    }

    abstract fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
}
