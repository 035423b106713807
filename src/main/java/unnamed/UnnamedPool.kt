package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The threads the repository's requests run on: queued requests, and requests that must not wait behind them. */
class UnnamedPool private constructor() {
    val executor: ExecutorService = Executors.newFixedThreadPool(REQUEST_THREADS)
    val immediateExecutor: ExecutorService = Executors.newCachedThreadPool()

    companion object {
        private const val REQUEST_THREADS = 3
        private val pool by lazy { UnnamedPool() }

        @JvmStatic
        fun getInstance(): UnnamedPool = pool
    }
}
