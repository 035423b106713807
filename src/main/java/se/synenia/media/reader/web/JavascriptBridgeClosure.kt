/*
 * Turns the repository's user-info stream, converted from Rx with asFlow, into login and logout
 * events, and keeps collecting until the flow ends or the calling coroutine is cancelled.
 */
package se.synenia.media.reader.web

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.onEach
import se.synenia.media.reader.web.model.JsBridgeEvent
import unnamed.DebugLog
import kotlinx.coroutines.rx3.asFlow

// Tells the web content when the user logs in or out while the lifecycle is active.
internal class JavascriptBridgeClosure(
    private val bridge: JavascriptBridge,
    private val lifecycleOwner: LifecycleOwner,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is unused; collection runs in the caller's coroutine and suspends here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection pauses below STARTED. The distinct filter sits after that pause, so only
        // changes of isLoggedIn post events. Any error is logged and ends the flow for good.
        bridge.repository.observeUserInfo()
            .asFlow()
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .distinctUntilChangedBy { it.isLoggedIn }
            .onEach { status ->
                val userDataJwt = JavascriptBridge.getUserDataJwtSuspended(bridge.repository)
                // The JWT is fetched before this check, so both the login and the logout event
                // carry whatever getUserDataJwtSuspended returns.
                if (status.isLoggedIn) {
                    bridge.postEvent(JsBridgeEvent("prenly_on_user_login", userDataJwt))
                } else {
                    bridge.postEvent(JsBridgeEvent("prenly_on_user_logout", userDataJwt))
                }
            }
            .catch { DebugLog.logError() }
            .collect()
    }
}
