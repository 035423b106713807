/*
 * Each consent module status change triggers a fresh read of getUserConsent, whose result is
 * posted as prenly_on_user_consent_change; the emitted status value itself is ignored.
 */
package se.synenia.media.reader.web

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.web.model.JsBridgeEvent
import unnamed.DebugLog
import kotlinx.coroutines.rx3.asFlow

// Forwards the current user consent to the web content whenever the consent module status changes.
internal class JavascriptBridgeClosure2(
    private val lifecycleOwner: LifecycleOwner,
    private val bridge: JavascriptBridge,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is unused; collection suspends in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection pauses while the lifecycle is below STARTED, and an error is logged once and
        // then stops all further consent events.
        ConsentManagementModuleHolder.subscribeForConsentModuleStatusChanges()
            .asFlow()
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .onEach {
                val userConsent = JavascriptBridge.getUserConsent()
                bridge.postEvent(JsBridgeEvent("prenly_on_user_consent_change", userConsent))
            }
            .catch { DebugLog.logError() }
            .collect()
    }
}
