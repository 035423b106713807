package unnamed

import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.plugins.RxJavaPlugins

/** RxJava's global error handler and its stock consumers and actions. */
object CloseableUtils {
    /**
     * The handler of the errors no subscriber takes (RxJavaPlugins'), set by the application at start; until
     * then, the consumer that hands an error on to RxJava's default handling.
     */
    @JvmStatic
    var errorHandler: Consumer<in Throwable>
        get() = RxJavaPlugins.getErrorHandler() ?: ERROR_CONSUMER
        set(value) = RxJavaPlugins.setErrorHandler(value)

    @JvmField
    val EMPTY_CONSUMER: Consumer<Any> = Functions.emptyConsumer()

    @JvmField
    val EMPTY_ACTION: Action = Functions.EMPTY_ACTION

    /** Hands an error to the global error handler. */
    @JvmField
    val ERROR_CONSUMER: Consumer<Throwable> = Functions.ERROR_CONSUMER
}
