/*
 * Stand-in for Didomi's consent events (io.didomi.sdk.events, not served): the listener callers
 * subclass and the events the stand-in Didomi sends it. Only the members the callers use.
 */
package io.didomi.sdk.events

/** Receives the SDK's events; an event that a subclass does not override is ignored. */
open class EventListener {
    open fun consentChanged(event: ConsentChangedEvent) = Unit

    open fun error(event: ErrorEvent) = Unit
}

/** The user's consent choices changed. */
class ConsentChangedEvent

/** The SDK failed, with [errorMessage] saying why. */
class ErrorEvent(val errorMessage: String)
