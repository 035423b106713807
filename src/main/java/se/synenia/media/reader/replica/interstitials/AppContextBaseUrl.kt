package se.synenia.media.reader.replica.interstitials

import io.reactivex.rxjava3.core.Observable
import unnamed.AppContext

/**
 * The app's base URL as the app configuration in force names it, again on each new configuration.
 * A configuration without one gives "", which names no host (see [toHostAndUrl]).
 */
internal val AppContext.appBaseUrl: Observable<String>
    get() = configs.map { it.appBaseUrl.orEmpty() }
