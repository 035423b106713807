/*
 * Stand-in for Didomi's consent SDK (io.didomi.sdk, not served; its consent service is not
 * rebuilt). It initialises, calls the ready and error callbacks and the event listeners that
 * callers register, and reports that no consent was given: the notice it "shows" is answered
 * with no consent to any purpose or vendor. Only the members the callers use.
 */
package io.didomi.sdk

import android.app.Application
import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.functionalinterfaces.DidomiCallable

class Didomi private constructor() {

    private val readyCallbacks = mutableListOf<DidomiCallable>()
    private val errorCallbacks = mutableListOf<DidomiCallable>()
    private val eventListeners = mutableListOf<EventListener>()
    private var ready = false
    private var noticeAnswered = false

    /** The user's choices: no purpose or vendor is consented to. */
    val currentUserStatus: CurrentUserStatus
        get() = CurrentUserStatus(purposes = emptyMap(), vendors = emptyMap(), consentString = "")

    @Synchronized
    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        if (parameters.apiKey.isBlank()) {
            errorCallbacks.forEach { it.call() }
            eventListeners.forEach { it.error(ErrorEvent("Didomi API key is missing")) }
            return
        }
        ready = true
        readyCallbacks.forEach { it.call() }
        readyCallbacks.clear()
    }

    /** Calls [callback] once the SDK is ready, at once if it already is. */
    @Synchronized
    fun onReady(callback: DidomiCallable) {
        if (ready) callback.call() else readyCallbacks += callback
    }

    @Synchronized
    fun onError(callback: DidomiCallable) {
        errorCallbacks += callback
    }

    @Synchronized
    fun addEventListener(listener: EventListener) {
        eventListeners += listener
    }

    /** Shows the consent notice when the user's choice is still to be collected. */
    fun setupUI(activity: FragmentActivity) {
        if (ready && shouldUserStatusBeCollected()) answerWithoutConsent()
    }

    fun showPreferences(activity: FragmentActivity) {
        if (ready) answerWithoutConsent()
    }

    fun shouldUserStatusBeCollected(): Boolean = !noticeAnswered

    @Synchronized
    private fun answerWithoutConsent() {
        noticeAnswered = true
        eventListeners.forEach { it.consentChanged(ConsentChangedEvent()) }
    }

    class CurrentUserStatus(
        val purposes: Map<String, Status>,
        val vendors: Map<String, Status>,
        val consentString: String,
    ) {
        class Status(val enabled: Boolean)
    }

    companion object {
        private val shared by lazy { Didomi() }

        @JvmStatic
        fun getInstance(): Didomi = shared
    }
}
