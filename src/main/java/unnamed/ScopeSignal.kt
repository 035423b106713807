package unnamed

/** AutoDispose's scope: a completable source whose completion ends the subscriptions bound to it. */
typealias ScopeSignal = io.reactivex.rxjava3.core.CompletableSource
