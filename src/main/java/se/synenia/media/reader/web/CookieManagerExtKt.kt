@file:JvmName("CookieManagerExtKt")

package se.synenia.media.reader.web

import android.annotation.SuppressLint
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.ValueCallback
import se.synenia.media.reader.base.generic.extension.nanoDurationMillis
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.LogHolder

/**
 * A non-suspend way to quickly flush CookieManager memory cookies to persistence storage.
 */
@SuppressLint("CheckResult")
fun CookieManager.flushAsync() {
    // Holds a System.nanoTime start value, not milliseconds.
    val timerInMillis = System.nanoTime()
    // flush may touch storage, so it runs on the io scheduler, and the result is observed on the
    // main thread.
    val flushOnWorker = Completable.fromAction { this@flushAsync.flush() }
        .subscribeOn(Schedulers.io())
    flushOnWorker.observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { logFlushDuration(timerInMillis) },
            { LogHolder.error() }
        )
}

private fun logFlushDuration(timerInMillis: Long) {
    timerInMillis.nanoDurationMillis()
    LogHolder.debug()
}

/**
 * Logs the cookies stored for a url.
 *
 * @param url target where to search for cookies
 * @param prefix custom prefix to be added before the cookies are listed.
 */
fun CookieManager.logAllDomainCookies(url: String, prefix: String = "") {
    val builder = StringBuilder("$prefix --->\n")
    // With no cookies for the url, this logs one empty chunk.
    getCookie(url).orEmpty().split("; ").forEach { chunk ->
        builder.append("$chunk\n")
    }
    LogHolder.debug()
}

/**
 * Removes all cookies, going through [SafeCookieCleaner] when the current thread has no looper.
 */
@SuppressLint("NewApi")
fun CookieManager.removeAllCookiesSafely(callback: ValueCallback<Boolean>) {
    // removeAllCookies delivers its callback through the calling thread's looper; threads without
    // one go through SafeCookieCleaner.
    if (Looper.myLooper() != null) {
        removeAllCookies(callback)
    } else {
        SafeCookieCleaner(this, callback).run()
    }
}

fun CookieManager.removeAllDomainCookies(url: String) {
    // No cookies for the url leaves nothing to remove.
    val cookieList = getCookie(url)?.split("; ") ?: return
    // Takes the text before the first '='; a chunk without '=' is used whole as the key.
    val allCookieKeys = cookieList.mapNotNull { it.split("=").firstOrNull() }

    // Overwrites each cookie of the domain with an empty value.
    allCookieKeys.forEach { key ->
        setCookie(url, "$key=")
    }
}
