package unnamed

/** RxJava 3's Disposable. */
typealias Disposable = io.reactivex.rxjava3.disposables.Disposable
