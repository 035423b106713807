/*
 * Runs a WorkerThread whose JobComparator treats two NamedJobs with the same name as one job. Each
 * test first occupies the thread with blocker, so later jobs stay queued while the test adds,
 * prioritizes or removes them. runQueuedJobs releases blocker, then appends a job that counts down
 * a latch, and the test waits for that latch before reading ran.
 */
package se.synenia.media.reader.thread

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** How a worker thread's job queue orders, deduplicates, filters and removes jobs. */
@RunWith(RobolectricTestRunner::class)
class WorkerThreadQueueTest {

    private class NamedJob(val name: String, private val ran: MutableList<String>) : Runnable {
        override fun run() {
            ran += name
        }
    }

    /**
     * The worker thread appends to this list while the test thread reads it, hence the
     * synchronized wrapper.
     */
    private val ran: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * release lets blocker finish. The 5-second await inside blocker bounds how long the thread is
     * held if release is never counted down.
     */
    private val release = CountDownLatch(1)
    /**
     * started tells the test that blocker is running, so the test knows it has left the queue and
     * holds the thread.
     */
    private val started = CountDownLatch(1)
    private val blocker = Runnable {
        started.countDown()
        release.await(5, TimeUnit.SECONDS)
    }

    // Two jobs with the same name do the same work
    private val worker = object : WorkerThread("test", JobComparator { a, b ->
        a is NamedJob && b is NamedJob && a.name == b.name
    }) {
        // init and finit are no-ops here.
        override fun init() = Unit
        override fun finit() = Unit
    }

    private fun job(name: String) = NamedJob(name, ran)

    private fun runQueuedJobs() {
        release.countDown()
        val done = CountDownLatch(1)
        worker.addLast { done.countDown() }
        assertTrue(done.await(5, TimeUnit.SECONDS))
    }

    @After
    fun stop() {
        // This releases blocker even if a test failed before runQueuedJobs, so stopThread does not
        // wait on it. Counting down a latch already at zero has no effect.
        release.countDown()
        worker.stopThread()
    }

    @Test
    fun prioritizedJobsRunFirstInTheirOrderAndDuplicatesAreDropped() {
        worker.startThread()
        worker.addLast(blocker)
        // The test waits until blocker has been taken off the queue, so queueSize counts only the
        // jobs added next.
        assertTrue(started.await(5, TimeUnit.SECONDS))

        listOf("tile 1", "page 1", "tile 2", "page 2", "tile 1").forEach { worker.addLast(job(it)) }
        // Five jobs are added, but the second "tile 1" matches the first under the comparator and
        // is dropped, which leaves 4.
        assertEquals(4, worker.queueSize)

        // Page jobs move ahead of tile jobs, and each group keeps its order, giving page 1, page
        // 2, tile 1, tile 2.
        worker.prioritize(JobFilter { it is NamedJob && it.name.startsWith("page") })
        runQueuedJobs()

        assertEquals(listOf("page 1", "page 2", "tile 1", "tile 2"), ran)
    }

    @Test
    fun removedJobsAreReportedAndNeverRun() {
        worker.startThread()
        worker.addLast(blocker)
        assertTrue(started.await(5, TimeUnit.SECONDS))
        listOf("tile 1", "page 1", "tile 2").forEach { worker.addLast(job(it)) }

        val removed = mutableListOf<String>()
        val isTile = JobFilter { it is NamedJob && it.name.startsWith("tile") }
        // The callback receives each removed job in queue order, so "tile 1" then "tile 2".
        // Removed jobs are never run.
        worker.remove(isTile) { removed += (it as NamedJob).name }

        assertEquals(listOf("tile 1", "tile 2"), removed)
        assertFalse(worker.containsJob(isTile))
        assertTrue(worker.containsJob { it is NamedJob && it.name == "page 1" })
        runQueuedJobs()
        assertEquals(listOf("page 1"), ran)
    }
}
