package unnamed

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/** RxAndroid's AndroidSchedulers under its shrunk name. */
object P6 {
    /** The scheduler of the main thread. */
    @JvmStatic fun a(): Scheduler = AndroidSchedulers.mainThread()
}
