package unnamed

/** RxJava 3's Observable under its shrunk name. */
typealias Wy0<T> = io.reactivex.rxjava3.core.Observable<T>
