/*
 * Hosts a WebView in a fragment, loads the URL from the parcelled tab properties, and can show a
 * top bar with back navigation and a JavaScript bridge. onViewCreated binds the views and sets up
 * the top bar and the WebView. onResume then loads the argument URL with headers once per view,
 * and fragmentLoaded guards that load. loadUrl calls from outside wait until the fragment is
 * resumed. They are queued in nextURLs while a page is loading or before the first page exists,
 * and onPageStarted takes one queued URL at a time. onDestroyView drops the binding and releases
 * the bridge, so a new view loads the page again.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package se.synenia.media.reader.fragment

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.R as AppCompatR
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.base.ssl.PrenlySSLConfigurationProvider
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.databinding.FragmentWebBinding
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.event.UserTokenUpdatedEvent
import se.synenia.media.reader.screens.startpage.ReselectableTab
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.CustomTabUtil
import se.synenia.media.reader.web.InterceptWebChromeClient
import se.synenia.media.reader.web.JavascriptBridge
import se.synenia.media.reader.web.flushAsync
import se.synenia.media.reader.web.handleIntentUri
import se.synenia.media.reader.web.openNonBrowserApp

import unnamed.Logger

class WebFragment : TopBarFragment(R.layout.fragment_web), ReselectableTab {
    /**
     * Reads the theme's action bar up-indicator once, on first use; NONE means no locking, so it
     * must only be read from one thread, and the fragment must be attached for requireContext.
     */
    private val navIcon: Drawable? by lazy(LazyThreadSafetyMode.NONE) {
        requireContext().obtainStyledAttributes(
            null,
            AppCompatR.styleable.ActionBar,
            AppCompatR.attr.actionBarStyle,
            0
        ).run {
//            noinspection ResourceType
            val navIcon = getDrawable(AppCompatR.styleable.ActionBar_homeAsUpIndicator)
            // The TypedArray must be recycled after reading; the drawable it returned is kept and
            // returned as the lazy value.
            recycle()
            navIcon
        }
    }

    /**
     * Throws IllegalArgumentException on first access if the properties were not set by
     * newInstance; requireArguments throws if there is no arguments bundle at all.
     */
    private val properties: TabPage.CustomTabProperties by lazy(LazyThreadSafetyMode.NONE) {
        BundleCompat.getParcelable(
            requireArguments(),
            ARG_PROPERTIES,
            TabPage.CustomTabProperties::class.java
        )
            ?: throw IllegalArgumentException("Use `newInstance` to provide arguments to WebFragment")
    }

    /**
     * Set by onPageStarted or a direct load in loadUrlInternal and cleared in onPageFinished;
     * while it is true, loadUrlInternal queues URLs instead of loading them.
     */
    var loadingInProgress = false
    /**
     * Stops onResume from reloading the page; it is reset when the view is destroyed and on token
     * updates when the bridge is off.
     */
    private var fragmentLoaded = false
    private var javascriptBridge: JavascriptBridge? = null

    internal val sslConfigurationProvider: PrenlySSLConfigurationProvider by inject()
    private val userManager: UserManager by inject()

    /**
     * Non-null only between onViewCreated and onDestroyView, so callbacks that can arrive later
     * check it first.
     */
    private var viewBinding: FragmentWebBinding? = null
    /**
     * Runs once after the next page finishes and is then cleared; any exception it throws is
     * swallowed by runCatching.
     */
    var pendingPageFinishedAction: Runnable? = null
    private var onStarPageFragmentContentScrolled: StartPageAdapter.OnStarPageFragmentContentScrolled? =
        null

    /**
     * Reports the WebView's vertical offset, tagged with the WebView's hashCode, only while this
     * fragment is resumed.
     */
    private val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val binding = viewBinding ?: return@OnScrollChangedListener
        val scrollY = binding.webView.scrollY
        val tag = binding.webView.hashCode()
        if (isResumed) {
            onStarPageFragmentContentScrolled?.onScrolled(scrollY, tag)
        }
    }

    private fun setupTopBar(binding: FragmentWebBinding) {
        val shouldShowBrowserNavigator = showNavigationArg
        with(binding.topBar) {
            isVisible = shouldShowBrowserNavigator
        }
        if (shouldShowBrowserNavigator) {
            // The shared navIcon takes the label's default text color as it stands here, before
            // topBarTextColor is applied below.
            navIcon?.setTint(binding.titleLabel.textColors.defaultColor)
            binding.titleLabel.text = getFragmentLabel(BaseR.string.tab_title_custom)

            binding.topBar.setBackgroundColor(
                topBarBackgroundColor.resolveColor(requireContext())
            )

            binding.titleLabel.setTextColor(
                topBarTextColor.resolveColor(requireContext())
            )

            binding.topBar.setNavigationOnClickListener {
                // Delegate back navigation to activity
                requireActivity().onBackPressed()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(binding: FragmentWebBinding) {
        binding.run {
            // Installs the client that intercepts URLs, tracks loading and handles SSL errors
            // before the other settings are applied.
            setupWebViewClient(binding.webView)
            webView.webChromeClient = InterceptWebChromeClient(requireActivity())
            webView.settings.javaScriptEnabled = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.useWideViewPort = true
            webView.settings.domStorageEnabled = true
            webView.settings.setSupportMultipleWindows(true)
            // The bridge comes from the Koin scope and gets the start URL, this WebView and the
            // navigation callbacks; without the flag it stays null.
            if (enableJsBridgeArg) {
                javascriptBridge =
                    getKoinScope().get<JavascriptBridge>(parameters = { parametersOf(urlArg, webView, jsBridgeNavController) })
            } else {
                Logger.debug()
            }
        }
    }

    private fun setupWebViewClient(webView: WebView) {
        webView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // A null URL returns false, which lets the WebView load the URL itself.
                val success = url?.let {
                    interceptLoad(view, Uri.parse(url))
                } ?: false

                return success
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // Only an explicit true from interceptLoad stops the load; a null URL gives false.
                val success = request.url?.let {
                    interceptLoad(view, it)
                }
                return success == true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loadingInProgress = true
                // Takes at most one queued URL per page start, so a queue of 3 needs three page
                // starts to drain.
                nextURLs.removeFirstOrNull()?.let { view.loadUrl(it) }
            }

            override fun onPageFinished(viewFinish: WebView, url: String) {
                super.onPageFinished(viewFinish, url)

                loadingInProgress = false

                viewBinding?.let {
                    // Fades the progress bar out over 150 ms, then removes it from layout.
                    it.progressBar.animate().setDuration(150L).alpha(0f).withEndAction {
                        it.progressBar.visibility = View.GONE
                    }
                }

                pendingPageFinishedAction?.let { runCatching { it.run() } }
                pendingPageFinishedAction = null

                // A finished navigation may change the back history, so the up icon is refreshed
                // here.
                viewBinding?.updateTopBarNavIcon()
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                // Only untrusted-certificate errors are checked, against the provider's
                // certificate chain; a null sslData or a failed check gives false, and every other
                // error type is passed to the default handling.
                val isTrue = if (error.primaryError == SslError.SSL_UNTRUSTED) {
                    error.certificate.issuedBy.dName
                    Logger.debug()
                    sslConfigurationProvider.sslData?.validateSslCertificateChain(
                        error.certificate,
                    ) == true
                } else {
                    error.url
                    error.primaryError
                    Logger.warn()
                    false
                }

                if (isTrue) {
                    handler.proceed()
                } else {
                    super.onReceivedSslError(view, handler, error)
                }
            }

            // True if the URI was handled as an intent URI or opened in a non-browser app; false
            // leaves the load to the WebView.
            private fun interceptLoad(webView: WebView, uri: Uri): Boolean {
                return webView.handleIntentUri(uri) || webView.context.openNonBrowserApp(uri)
            }
        }
    }

    private fun FragmentWebBinding.updateTopBarNavIcon() {
        // The icon is shown only while the WebView has back history, so the top bar offers back
        // only when it can work.
        if (topBar.isVisible) {
            topBar.navigationIcon = if (webView.canGoBack()) {
                navIcon
            } else {
                null
            }
        }
    }

    /**
     * @return true if webView navigated back, false otherwise.
     */
    fun goBack(): Boolean {
        // Returns false when there is no view or no back history, so the caller can handle back
        // itself.
        val webView = viewBinding?.webView
        return if (webView?.canGoBack() == true) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * FIFO queue filled by loadUrlInternal and drained by onPageStarted.
     */
    private val nextURLs = ArrayDeque<String>()
    fun loadUrl(url: String) {
        // Before RESUMED, each call adds its own observer, which removes itself on the first
        // onResume, so the URL is loaded exactly once.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            loadUrlInternal(url)
        } else {
            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                    loadUrlInternal(url)
                }
            })
        }
    }

    private fun loadUrlInternal(url: String) {
        val binding = viewBinding ?: return
        // A WebView with no original URL has not loaded a page yet, so the URL is queued like it
        // is during a load; with no view, the URL is dropped.
        if (binding.webView.originalUrl == null || loadingInProgress) {
            nextURLs.add(url)
        } else {
            binding.webView.loadUrl(url)
            loadingInProgress = true
        }
    }

    /**
     * Resetting fragmentLoaded makes the next view load the start URL again in onResume.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding?.webView?.viewTreeObserver?.removeOnScrollChangedListener(onScrollChangedListener)
        viewBinding = null
        fragmentLoaded = false
        javascriptBridge?.release()
        javascriptBridge = null
    }

    fun onEventMainThread(event: UserTokenUpdatedEvent?) {
        // Without the bridge, a token change makes the next onResume reload the start URL with
        // headers built again from userManager.
        if (!enableJsBridgeArg) {
            fragmentLoaded = false
        }
    }

    override fun onReselected() {
        val webView = viewBinding?.webView ?: return
        val list = webView.copyBackForwardList()

        when {
            // From the last history entry, goBackOrForward(1 - size) goes to the first one: with 4
            // entries it moves -3. The start URL is then loaded again, and the history is cleared
            // once that page finishes.
            list.size > 1 && webView.canGoBack() -> {
                webView.goBackOrForward(1 - list.size)
                pendingPageFinishedAction = Runnable { webView.clearHistory() }
                webView.loadUrl(
                    urlArg,
                    CustomTabUtil.createHeaders(userManager, headersArg),
                )
            }

            // With no back history, reselecting the tab only scrolls back to the top-left corner.
            webView.scrollY > 0 || webView.scrollX > 0 -> {
                webView.scrollTo(0, 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!fragmentLoaded) {
            // The first resume after view creation clears the cache before loading, so the page is
            // not served from a stale cache.
            viewBinding?.webView?.clearCache(true)
            viewBinding?.webView?.loadUrl(
                urlArg,
                CustomTabUtil.createHeaders(userManager, headersArg),
            )
            fragmentLoaded = true
        }
    }

    override fun onStop() {
        // Cookies are written to storage before the fragment stops.
        CookieManager.getInstance().flushAsync()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is stored before setup so the WebView callbacks can reach it.
        val binding = FragmentWebBinding.bind(view).also { viewBinding = it }
        setupTopBar(binding)
        setupWebView(binding)
        binding.webView.viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    fun setOnContentScrolledListener(onStarPageFragmentContentScrolled: StartPageAdapter.OnStarPageFragmentContentScrolled?) {
        this.onStarPageFragmentContentScrolled = onStarPageFragmentContentScrolled
    }

    /**
     * Callbacks the bridge uses to open native UI from the page.
     */
    private val jsBridgeNavController = object : JavascriptBridge.NavigationController {
        override fun showConsentDialog() {
            ConsentManagementModuleHolder.displayCmpSettingsDialog(requireActivity())
        }

        override fun showSubscriptionRequiredAlert() {
            // The tag lookup keeps repeated bridge calls from stacking subscription dialogs.
            if (parentFragmentManager.findFragmentByTag(SubscriptionModalDialog.TAG) == null) {
                SubscriptionModalDialog.newInstance().show(parentFragmentManager, SubscriptionModalDialog.TAG)
            }
        }
    }

    companion object {
        private const val ARG_PROPERTIES = "ARG_PROPERTIES"

        /**
         * Placeholder properties: about:blank, no navigator, no extra headers and no bridge.
         */
        val PROPERTIES_EMPTY: TabPage.CustomTabProperties = TabPage.CustomTabProperties(
            showBrowserNavigator = false,
            extraHttpHeaders = emptyList(),
            url = "about:blank",
            enableJsBridge = false,
        )

        /**
         * These accessors read the lazy properties, so they throw the same way if newInstance was
         * not used.
         */
        private val WebFragment.enableJsBridgeArg: Boolean
            get() = properties.enableJsBridge

        private val WebFragment.headersArg: List<String>
            get() = properties.extraHttpHeaders

        private val WebFragment.showNavigationArg: Boolean
            get() = properties.showBrowserNavigator

        private val WebFragment.urlArg: String
            get() = properties.url

        /**
         * JvmOverloads also gives Java callers a newInstance(properties) that passes null top bar
         * parameters.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            topBarParameters: TopBarFragment.TopBarParameters? = null,
            properties: TabPage.CustomTabProperties,
        ) = WebFragment().apply {
            // The top bar parameters are stored under a literal key next to the parcelled tab
            // properties.
            arguments = bundleOf(
                "ARG_EXTRA_TOP_BAR_PROPERTIES" to topBarParameters,
                ARG_PROPERTIES to properties,
            )
        }
    }
}
