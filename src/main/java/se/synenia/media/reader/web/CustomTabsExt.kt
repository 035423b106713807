/*
 * Opens http and https links in a Custom Tab and chooses which installed package should handle
 * them. Callers pass a builder configurator, which defaults to a themed one, and
 * showCustomTabsInternal applies it before building the intent. getCustomTabsSupport picks a
 * package that supports Custom Tabs, trying fixed candidates first, and keeps the first package
 * that can view https as a fallback browser. The warmup variant binds the chosen package's service
 * first and calls launchIntent directly when binding is not possible.
 */
package se.synenia.media.reader.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Browser
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession
import kotlinx.coroutines.rx3.awaitFirst

import se.synenia.media.reader.base.generic.extension.toBundle
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.model.color.ThemeConfig

import unnamed.DebugLog
import kotlinx.coroutines.runBlocking

/**
 * These four candidates are tried from top to bottom in resolveCustomTabsSupport before any other
 * supporting package is considered.
 */
private const val STABLE_PACKAGE: String = "com.android.chrome"
private const val BETA_PACKAGE: String = "com.chrome.beta"
private const val DEV_PACKAGE: String = "com.chrome.dev"
private const val LOCAL_PACKAGE: String = "com.google.android.apps.chrome"

/**
 * Each time the returned lambda runs, it blocks the calling thread in runBlocking until the theme
 * repository emits its first value; awaitFirst throws if the stream completes without emitting.
 */
fun defaultConfigurator(context: android.content.Context): (CustomTabsIntent.Builder) -> Unit = { builder ->
    runBlocking {
        // ORing with 0xFF000000 sets the alpha byte, so the toolbar color is fully opaque even if
        // the configured color has transparency.
        val toolbarColor = ConfigurationRepositoryFactory.repo.themeConfig.map(ThemeConfig::topBarColors)
                .awaitFirst().topBarBackgroundColor
        .topBarTextColorWithDefault().resolveColor(context) or 0xFF000000.toInt()

        builder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build()
        )
        builder.setColorSchemeParams(
            CustomTabsIntent.COLOR_SCHEME_LIGHT,
            CustomTabColorSchemeParams.Builder().setToolbarColor(toolbarColor).build()
        )

        builder.setUrlBarHidingEnabled(true)
        builder.setShowTitle(true)
    }
}

/**
 * The left configurator runs first, so where both set the same builder option, the right one wins.
 * Adding a configurator to itself returns it unchanged, so it does not run twice.
 */
operator fun ((CustomTabsIntent.Builder) -> Unit).plus(
    second: (CustomTabsIntent.Builder) -> Unit,
): (CustomTabsIntent.Builder) -> Unit {
    if (this === second) return this
    return { builder ->
        this(builder)
        second(builder)
    }
}

@JvmOverloads
fun android.content.Context.showCustomTabs(
	uri: android.net.Uri,
	configurator: (CustomTabsIntent.Builder) -> Unit = defaultConfigurator(this),
) {
	showCustomTabsInternal(this, uri, configurator = configurator)
}

private val MATCH_DISABLED_COMPONENTS: Int = PackageManager.MATCH_DISABLED_COMPONENTS

private fun checkCustomTabsSupport(pm: PackageManager, packageName: String, flags: Int): Boolean {
    val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)
    return pm.resolveService(serviceIntent, flags) != null
}

/**
 * Both returned packages are null when no app can view https urls.
 */
internal fun android.content.Context.getCustomTabsSupport(): CustomTabsSupport {

    /**
     * Get list of packages that have an enabled activity able to view https urls
     */
    fun getCustomTabsResolvingPackages(): List<String> {
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.fromParts("https", "", null))
            .addCategory(Intent.CATEGORY_BROWSABLE)

        // The query includes disabled components, and the isEnabled filter then removes them.
        return packageManager.queryIntentActivities(activityIntent, MATCH_DISABLED_COMPONENTS)
            .asSequence()
            .mapNotNull { it.activityInfo }
            .filter { it.isEnabled }
            .mapNotNull { it.packageName }
            .toList()
    }

    fun resolveCustomTabsSupport(): CustomTabsSupport {

        val packagesSupportingCustomTabs = getCustomTabsResolvingPackages()

        // The first resolving package becomes the browser fallback. An empty list returns early
        // from resolveCustomTabsSupport with both packages null.
        val defaultPackage = packagesSupportingCustomTabs
            .getOrElse(0) {
                DebugLog.log() // No apps can resolve to urls.
                return CustomTabsSupport(null, null)
            }

        // Keeps, in query order, only the packages that also resolve a Custom Tabs connection
        // service.
        val supportingPackages = packagesSupportingCustomTabs.filter {
            checkCustomTabsSupport(packageManager, it, MATCH_DISABLED_COMPONENTS)
        }

        // No package supports Custom Tabs
        if (supportingPackages.isEmpty()) return CustomTabsSupport(null, defaultPackage)

        fun prioritize(packageName: String): CustomTabsSupport? = if (packageName in supportingPackages) {
            CustomTabsSupport(packageName, defaultPackage)
        } else {
            null
        }

        // For example, if the supporting list is [pkgA, beta package], the beta package is chosen.
        // If it is [pkgA, pkgB] with no candidate present, pkgA is chosen. In both cases
        // browserPackage stays the first resolving package.
        return prioritize(STABLE_PACKAGE) ?: prioritize(BETA_PACKAGE) ?: prioritize(DEV_PACKAGE)
        ?: prioritize(LOCAL_PACKAGE) ?: CustomTabsSupport(supportingPackages[0], defaultPackage)
    }

    return resolveCustomTabsSupport()
}

@JvmOverloads
fun android.content.Context.showCustomTabsWithWarmup(
	uri: android.net.Uri,
	headers: Map<String, String>? = null,
	configurator: (CustomTabsIntent.Builder) -> Unit = defaultConfigurator(this),
	) {
	val support = getCustomTabsSupport()
	val connection = CustomTabsConnectionCallback(this, uri, support, headers, configurator)
	// connected is false when there is no supporting package or when binding fails. In that case
	// connection.launchIntent() is called directly instead of waiting for the service connection.
	val connected = support.supportingPackage?.let {
		CustomTabsClient.bindCustomTabsService(this, it, connection)
	} == true
	if (!connected) connection.launchIntent()
}

internal fun showCustomTabsInternal(
	context: android.content.Context,
	uri: android.net.Uri,
	headers: Map<String, String>? = null,
	session: CustomTabsSession? = null,
	support: CustomTabsSupport? = null,
	configurator: (CustomTabsIntent.Builder) -> Unit = defaultConfigurator(context),
) {
	// Only http(s) urls can be shown in Custom Tabs
	if (uri.scheme?.startsWith("http", true) == true) {
		// The scheme test is case-insensitive, so both HTTPS and http pass, while other schemes
		// are only logged. A non-null session ties the intent to a bound service connection.
		val builder = CustomTabsIntent.Builder(session)
		configurator.invoke(builder)
		val customTabsIntent = builder.build()
		val intent = customTabsIntent.intent
		val startAnimationBundle = customTabsIntent.startAnimationBundle

		// Reuses the support the caller already resolved; otherwise it queries the package manager
		// again.
		val support = support ?: context.getCustomTabsSupport()
		// The intent targets the Custom Tabs package, or else the fallback browser. If both are
		// null, no package is set and the system picks a handler.
		support.supportingPackage?.let(intent::setPackage)
			?: support.browserPackage?.let(intent::setPackage)

		if (headers != null) {
			intent.putExtra(Browser.EXTRA_HEADERS, headers.toBundle())
		}
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		intent.data = uri
		context.startActivity(intent, startAnimationBundle)
	} else DebugLog.log()
}
