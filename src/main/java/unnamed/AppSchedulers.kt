package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The RxJava scheduler the repository's calls run on. */
object AppSchedulers {
    @JvmStatic
    val background: Scheduler
        get() = Schedulers.io()
}
