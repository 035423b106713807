package unnamed

/** RxAndroid's schedulers of the main thread. */
typealias AndroidSchedulers = io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
