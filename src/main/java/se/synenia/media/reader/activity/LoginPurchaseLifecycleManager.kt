/*
 * Ties a host activity's lifecycle to login and in-app purchase flows. In onCreate it registers
 * two result launchers with the given registry, one for OAuth login and one for custom authority
 * activities; startOAuthActivity and startAuthorityActivity depend on these having been set.
 * onStart processes outstanding purchases and onDestroy releases the billing manager. handleLogin
 * reads redirect deep links by their last path segment and hands codes or logout outcomes to the
 * current authority, with failures shown as snackbars.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package se.synenia.media.reader.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import org.koin.android.ext.android.getKoinScope

import se.synenia.media.reader.base.R
import se.synenia.media.reader.billing.BillingManager
import se.synenia.media.reader.billing.exception.PurchaseValidationException
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.net.authorization.BaseAuthority
import se.synenia.media.reader.net.authorization.OAuthAuthority
import se.synenia.media.reader.screens.login.OAuthActivity
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.prenly.domain.model.IssueIdentifier

import unnamed.AppVariantConfig
import unnamed.DebugLog
import unnamed.LifecycleScopeProvider
import unnamed.MainThreadSchedulers
import unnamed.Product
import autodispose2.AutoDispose

class LoginPurchaseLifecycleManager(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Activity,
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver, AuthorizationHostActivity {
    /**
     * Maps each request code passed to startAuthorityActivity to the authority that asked for the
     * activity.
     */
    private val authorityRequests = SparseArray<BaseAuthority>()
    /**
     * Resolved from the Koin scope on first use in handleLogin, not at construction.
     */
    private val appVariantConfig: AppVariantConfig by lazy {
        context.getKoinScope().get()
    }

    /**
     * Both launchers are lateinit and set in onCreate; launching before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var oAuthLogin: ActivityResultLauncher<Uri>
    private lateinit var customAuthActivityContract: ActivityResultLauncher<Intent>


    /**
     * The result goes to whichever authority AuthorityFactory currently returns, always with
     * request code 0, not the code stored in authorityRequests.
     */
    private fun registerForCustomAuthActivityContract(owner: LifecycleOwner) =
        registry.register(CUSTOM_AUTH_LOGIN_REGISTER_KEY, owner, ActivityResultContracts.StartActivityForResult()) {
            it.toString()
            DebugLog.debug()
            val requestCode = 0
            AuthorityFactory.getAuthority().onResult(requestCode, it.resultCode, it.data)
        }

    private fun registerForOAuthActivityContract(owner: LifecycleOwner) =
        registry
            .register(OAUTH_LOGIN_REGISTER_KEY, owner, OAuthActivity.LoginContract()) {
                when (it) {
                    is OAuthActivity.LoginResult.Success -> DebugLog.debug()
                    is OAuthActivity.LoginResult.Error -> {
                        val errorCode = it.errorCode

                        DebugLog.warn()

                        // Code 101 shows the no-browser message and 100 the general failure; any
                        // other code shows nothing, yet every error still reaches
                        // loginActivityError.
                        when (errorCode) {
                            101 -> SnackBarHelper.showSnackBar(
                                context.getString(
                                    R.string.login_failed_no_browser
                                )
                            )

                            100 -> {
                                SnackBarHelper.showSnackBar(context.getString(R.string.login_failed_general))
                            }
                        }

                        (AuthorityFactory.getAuthority() as? OAuthAuthority)?.loginActivityError()
                    }
                }
            }

    /**
     * Returns false only for non-VIEW intents; any VIEW intent counts as handled, even with no
     * data or an unmatched segment. For example, a link ending in login?code=abc&state=x calls
     * handleLoginCodeFromRedirect("abc", "x").
     */
    fun handleLogin(intent: Intent): Boolean {
        if (Intent.ACTION_VIEW != intent.action) {
            return false
        }
        val intentUri = intent.data ?: return true
        val lastSegment = intentUri.lastPathSegment ?: return true
        // The literal "login" is accepted alongside the configured suffix; the same holds for
        // "logout_error" below.
        if (lastSegment == "login" ||
            lastSegment == appVariantConfig.authRedirectLoginPathSuffix
        ) {
            val code = intentUri.getQueryParameter("code")
            val state = intentUri.getQueryParameter("state")
            // A missing or empty code shows the general failure and the authority is never called.
            if (code.isNullOrEmpty()) {
                SnackBarHelper.showSnackBar(context.getString(R.string.login_failed_general))
            } else {
                AuthorityFactory.getAuthority().handleLoginCodeFromRedirect(code, state)
            }
        } else if (lastSegment == appVariantConfig.authRedirectLogoutPathSuffix) {
            AuthorityFactory.getAuthority().handleLogoutSuccessFromRedirect()
        } else if (
            lastSegment == "logout_error" ||
            lastSegment == appVariantConfig.authRedirectLogoutErrorPathSuffix
        ) {
            SnackBarHelper.showSnackBar(context.getString(R.string.logout_failed_general))
        }

        return true
    }

    /**
     * On success the purchased issue opens; on failure the product id is logged and only a
     * PurchaseValidationException shows a snackbar. The subscription is disposed at ON_STOP, so a
     * result that arrives after the host stops is dropped.
     */
    override fun initiatePurchaseFlow(product: Product, offerToken: String?, issueIdentifier: IssueIdentifier) {

        BillingManager.getInstance().initiatePurchaseFlow(
            context,
            issueIdentifier,
            product,
            offerToken
        ).observeOn(MainThreadSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(LifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_STOP)))
            .subscribe(
                {
                    DebugLog.info(it)
                    IssueDownloadService.forIssue(it.issueIdentifier).open()
                },
                {
                    DebugLog.error(product.productId)
                    if (it is PurchaseValidationException) {
                        SnackBarHelper.showSnackBar(context.getString(R.string.an_error_occurred))
                    }
                })
    }

    /**
     * ActivityResultRegistry.register with an owner must run before that owner reaches STARTED,
     * which is why both launchers are created here and not later.
     */
    override fun onCreate(owner: LifecycleOwner) {
        oAuthLogin = registerForOAuthActivityContract(owner)
        customAuthActivityContract = registerForCustomAuthActivityContract(owner)
    }

    /**
     * Runs on every start, so purchases left unfinished in an earlier session are retried each
     * time the host becomes visible.
     */
    override fun onStart(owner: LifecycleOwner) {
        BillingManager.getInstance()
            .processOutstandingPurchases()
            .to(AutoDispose.autoDisposable<Any>(LifecycleScopeProvider.from(lifecycleOwner)))
            .subscribe(
                {
                    DebugLog.info()
                },
                {
                    DebugLog.error()
                })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BillingManager.getInstance().release()
    }

    override fun startAuthorityActivity(
        authority: BaseAuthority?,
        activityClass: Class<out Activity>?,
        requestCode: Int,
        extras: Bundle?
    ) {
        authorityRequests.put(requestCode, authority)
        // The given bundle replaces all extras on the new intent.
        val intent = Intent(context, activityClass).apply {
            replaceExtras(extras)
        }

        customAuthActivityContract.launch(intent)
    }

    /**
     * Intentionally empty: this host keeps no dialog state.
     */
    override fun setDialogIsOpen(dialogIsOpen: Boolean) {
    }

    override fun startOAuthActivity(uri: Uri) {
        oAuthLogin.launch(uri)
    }

    companion object {
        /**
         * Keys must be unique within the registry, since registering again under the same key
         * replaces the earlier launcher.
         */
        const val CUSTOM_AUTH_LOGIN_REGISTER_KEY = "custom_Auth_login_register_entry"
        const val OAUTH_LOGIN_REGISTER_KEY = "oAuth_login_register_entry"
    }
}
