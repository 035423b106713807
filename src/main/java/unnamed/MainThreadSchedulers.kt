package unnamed

/** RxAndroid's schedulers of the main thread. */
typealias MainThreadSchedulers = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
