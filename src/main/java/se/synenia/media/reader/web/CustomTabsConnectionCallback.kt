package se.synenia.media.reader.web

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.LogHolder

/**
 * Connection to a custom tabs service that warms up the browser, prefetches [uri] and then
 * opens it in a custom tab. Unbinds itself once the tab is launched or the owner stops.
 *
 * @param context Current context using the custom tab.
 * @param uri Link destination opened in the custom tab.
 */
internal class CustomTabsConnectionCallback constructor(
    context: Context,
    private val uri: Uri,
    private val support: CustomTabsSupport,
    private val headers: Map<String, String>? = null,
    private val configurator: (CustomTabsIntent.Builder) -> Unit = defaultConfigurator(context)
) : CustomTabsServiceConnection(), DefaultLifecycleObserver {

    private val sessionId = 1001

    /**
     * Set only once the service connects, so release unbinds at most once even when stop and
     * disconnect both arrive.
     */
    private val isBound: AtomicBoolean = AtomicBoolean(false)
    /**
     * Weak, so a pending connection does not keep the context alive.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    init {
        // Only lifecycle-aware contexts get released on stop; other contexts rely on launch or
        // disconnect.
        if (context is LifecycleOwner) {
            context.lifecycle?.addObserver(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        release()
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        isBound.set(true)

        // Warming up only speeds up the launch, so failures are ignored.
        try {
            client.warmup(0L)
        } catch (e: RemoteException) {
        }

        val sessionId = this.sessionId
        // Tells the browser that the url is likely to be opened soon.
        fun CustomTabsSession.prefetchCnn(): CustomTabsSession {
            mayLaunchUrl(this@CustomTabsConnectionCallback.uri, null, null)
            return this
        }
        // Falls back to a session without an id when the one with sessionId cannot be created; the
        // launch still goes ahead with a null session if both fail.
        val session = client.newSession(null, sessionId)?.prefetchCnn() ?: client.newSession(null)?.prefetchCnn()
        launchIntent(session)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogHolder.debug()
        release()
    }

    fun launchIntent(session: CustomTabsSession? = null) {
        contextRef.get()?.let { context ->
            showCustomTabsInternal(
                context,
                uri,
                headers,
                session,
                support,
                configurator
            )
        }
        // The tab is launched once per connection, then the service is unbound straight away.
        release()
    }

    fun release() {
        if (isBound.getAndSet(false)) {
            contextRef.get()?.unbindService(this)
        }
        // Cleared even when never bound, so a later launchIntent on this instance opens nothing.
        contextRef.clear()
    }
}
