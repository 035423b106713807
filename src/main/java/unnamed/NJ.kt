package unnamed

/** RxJava 3's Disposable under its shrunk name. */
typealias NJ = io.reactivex.rxjava3.disposables.Disposable
