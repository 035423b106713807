package unnamed

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions

/** RxJava 3's Functions (the do-nothing callbacks its operators default to) under its shrunk name. */
object c90 {
    @JvmField val c: Runnable = Functions.EMPTY_RUNNABLE
    @JvmField val d: Action = Functions.EMPTY_ACTION
    @JvmField val e: Consumer<Any> = Functions.emptyConsumer()
    @JvmField val f: Consumer<Throwable> = Functions.ON_ERROR_MISSING
}
