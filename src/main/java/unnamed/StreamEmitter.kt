package unnamed

/** RxJava 3's emitter of an observable being created. */
typealias StreamEmitter<T> = io.reactivex.rxjava3.core.ObservableEmitter<T>
