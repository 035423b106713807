/*
 * Opens a link in an app other than a browser when one can handle it, and otherwise shows it in a
 * custom tab with optional headers. On API 30 and newer the system flag
 * FLAG_ACTIVITY_REQUIRE_NON_BROWSER decides. On older versions the code removes the packages that
 * handle a bare https link from those that handle this link. Each path returns false rather than
 * throwing when no activity is found.
 */
@file:JvmName("AppLinksKt")

package se.synenia.media.reader.web

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import unnamed.LogHolder

@JvmOverloads
fun Context.openAppOrBrowser(
    uri: Uri,
    headers: Map<String, String>? = null,
) {
    if (!openNonBrowserApp(uri)) {
        showCustomTabsWithWarmup(uri, headers)
    }
}

/**
 * Opens an url with any supporting app, but not a browser.
 *
 * @param uri Url to open
 * @return false if the link could not be opened.
 */
fun Context.openNonBrowserApp(uri: Uri): Boolean {
    var returnValue = false
    // Level 30 is Android R, the first release with FLAG_ACTIVITY_REQUIRE_NON_BROWSER.
    val backwardCompatible = Build.VERSION.SDK_INT < 30
    if (backwardCompatible) {
        returnValue = openNonBrowserAppCompat(uri)
    } else {
        returnValue = openNonBrowserAppApi30(uri)
    }
    return returnValue
}

@SuppressLint("QueryPermissionsNeeded")
@RequiresApi(Build.VERSION_CODES.R)
private fun Context.openNonBrowserAppApi30(uri: Uri): Boolean = try {
    val intent = Intent(Intent.ACTION_VIEW, uri)
        .addCategory(Intent.CATEGORY_BROWSABLE)
    // With REQUIRE_NON_BROWSER the system throws ActivityNotFoundException when only browsers
    // match, which turns into false here. NEW_TASK allows starting from a non-activity Context.
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER))
    true
} catch (e: ActivityNotFoundException) {
    LogHolder.warn()
    false
}

@SuppressLint("QueryPermissionsNeeded")
@Suppress("DEPRECATION")
private fun Context.openNonBrowserAppCompat(uri: Uri): Boolean {
    val urlAsIntent = Intent(Intent.ACTION_VIEW, uri)
        .addCategory(Intent.CATEGORY_BROWSABLE)

    // Retrieve all apps that can handle a generic https VIEW intent, i.e. the browsers.
    val dummyUrl = Uri.fromParts("https", "", null)
    val dummyIntent = Intent(Intent.ACTION_VIEW, dummyUrl).addCategory(Intent.CATEGORY_BROWSABLE)
    val browsers = packageManager
        .queryIntentActivities(dummyIntent, 0)
        .mapNotNullTo(LinkedHashSet()) { it.activityInfo?.packageName }

    // For example, if the link resolves to packages A and B and B also handles the bare https
    // intent, only A remains and the link is launched. If only B resolves, the set is empty and
    // false is returned.
    val apps = packageManager
        .queryIntentActivities(urlAsIntent, 0)
        .mapNotNullTo(LinkedHashSet()) { it.activityInfo?.packageName }

    // All apps and browsers = Only apps.
    apps.removeAll(browsers)

    return if (apps.isNotEmpty()) {
        try {
            startActivity(urlAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            LogHolder.error()
            false
        }
    } else {
        false
    }
}
