/*
 * Stand-in for Didomi's DidomiInitializeParameters (io.didomi.sdk, not served): the keys the
 * app initialises the consent SDK with. Only the members the callers use.
 */
package io.didomi.sdk

class DidomiInitializeParameters(
    val apiKey: String,
    val noticeId: String? = null,
)
