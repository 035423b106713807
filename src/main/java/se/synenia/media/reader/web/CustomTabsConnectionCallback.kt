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
import unnamed.LifecycleCallbacks
import unnamed.LogHolder
import unnamed.TabsClient
import unnamed.TabsConfigurator
import unnamed.TabsServiceConnection
import unnamed.TabsSession
import unnamed.UpgradeDependency

/**
 * Connection to a custom tabs service that warms up the browser, prefetches [uri] and then
 * opens it in a custom tab. Unbinds itself once the tab is launched or the owner stops.
 *
 * @param context Current context using the custom tab.
 * @param uri Link destination opened in the custom tab.
 */
class CustomTabsConnectionCallback constructor(
    context: Context,
    private val uri: Uri,
    private val support: CustomTabsSupport,
    private val headers: Map<String, String>? = null,
    private val configurator: TabsConfigurator = defaultConfigurator(context)
) : TabsServiceConnection(), LifecycleCallbacks {

    private val sessionId = 1001

    private val isBound: AtomicBoolean = AtomicBoolean(false)
    private val contextRef: WeakReference<Context> = WeakReference(context)

    init {
        if (context is UpgradeDependency) {
            context.lifecycle?.addObserver(this)
        }
    }

    override fun onStop(owner: UpgradeDependency) {
        owner.lifecycle.removeObserver(this)
        release()
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: TabsClient) {
        isBound.set(true)

        // Warming up only speeds up the launch, so failures are ignored.
        try {
            client.service.warmup()
        } catch (e: RemoteException) {
        }

        val sessionId = this.sessionId
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            client.context,
            sessionId,
            Intent(),
            PendingIntent.FLAG_IMMUTABLE
        )
        // Tells the browser that the url is likely to be opened soon.
        fun TabsSession.prefetchCnn(): TabsSession {
            val extras = Bundle()
            id?.let { extras.putParcelable("android.support.customtabs.extra.SESSION_ID", it) }
            try {
                service.mayLaunchUrl(callback, this@CustomTabsConnectionCallback.uri, extras, null)
            } catch (e: RemoteException) {
            }
            return this
        }
        val session = client.newSession(pendingIntent)?.prefetchCnn() ?: client.newSession(null)?.prefetchCnn()
        launchIntent(session)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        LogHolder.debug()
        release()
    }

    fun launchIntent(session: TabsSession? = null) {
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
        release()
    }

    fun release() {
        if (isBound.getAndSet(false)) {
            contextRef.get()?.unbindService(this)
        }
        contextRef.clear()
    }
}
