package unnamed

/** RxJava 3's Observable, the stream of events the view models expose. */
typealias EventStream<T> = io.reactivex.rxjava3.core.Observable<T>
