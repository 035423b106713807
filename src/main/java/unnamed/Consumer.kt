package unnamed

/** RxJava 3's callback of emitted values, under its shrunk name. */
typealias Consumer<T> = io.reactivex.rxjava3.functions.Consumer<T>
