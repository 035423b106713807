/*
 * Tests PagingDataSource through NumberSource, which serves the integers 0 until total in pages of
 * PAGE_SIZE. The page argument of loadPage is the item offset, 0 then 3, and NumberSource records
 * each one it receives. Each loadNext requests the next page, and settledWith blocks until
 * pageStream emits a result that is not loading and has the wanted item count or an error. Koin is
 * started before every test and stopped after it.
 */
package se.synenia.media.reader.screens.archive.datasource

import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** How the archive and the title page page through issues and hits: offsets, the last page, a failed page tried again. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PagingDataSourceTest {

    // A failed page asks the device whether it is online, through the app's Koin context
    @Before
    fun setUp() {
        // startKoin fails if a Koin context is already running, which is why tearDown stops it
        // after every test.
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
    }

    @After
    fun tearDown() = stopKoin()

    /** Serves [total] numbered items, failing the offsets in [failing] once each. */
    private class NumberSource(private val total: Int, private val failing: MutableSet<Int> = mutableSetOf()) :
        PagingDataSource<Int>(PAGE_SIZE) {
        // Synchronized because loadPage may be called off the test thread while the test reads the
        // list afterwards.
        val offsets: MutableList<Int> = Collections.synchronizedList(mutableListOf())

        // For offset 3 and total 5, the result is total 5 with items 3 until min(6, 5), that is
        // [3, 4].
        override fun loadPage(page: Int, callback: LoadPageCallback<Int>) {
            offsets.add(page)
            // remove is true only the first time an offset is asked for, so each listed offset
            // fails once and then succeeds.
            if (failing.remove(page)) {
                callback.onError(IOException("server unreachable"))
            } else {
                callback.onResult(total, (page until minOf(page + PAGE_SIZE, total)).toList())
            }
        }

        override fun requestId(): Long = 7L
    }

    /**
     * The result is the first settled emission within 5 seconds; otherwise timeout throws and the
     * test fails. An item count of -1 never matches, so it waits for an error.
     */
    private fun NumberSource.settledWith(items: Int): PagingDataSource.SearchResult<Int> =
        pageStream.filter { !it.isLoading && (it.itemsSize == items || it.errorLoadingLastPage != null) }
            .timeout(5, TimeUnit.SECONDS)
            .blockingFirst()

    @Test
    fun pagesFollowEachOtherUntilAShortPageEndsTheList() {
        val source = NumberSource(total = 5)

        // The first page is offset 0: items 0-2 of 5, and the list is not finished.
        source.loadNext()
        val first = source.settledWith(3)
        assertEquals(listOf(0, 1, 2), first.items)
        assertEquals(5, first.totalEntries)
        assertFalse(first.isFinished)

        source.loadNext()
        // Offset 3 returns only two items, fewer than a page, so the list is finished after five.
        val second = source.settledWith(5)
        assertEquals(listOf(0, 1, 2, 3, 4), second.items)
        assertTrue(second.isFinished)
        assertEquals(listOf(0, 3), source.offsets)
    }

    @Test
    fun aFailedPageIsReportedAndLoadedAgainByTheNextRequest() {
        val source = NumberSource(total = 10, failing = mutableSetOf(3))

        source.loadNext()
        source.settledWith(3)
        source.loadNext()
        // Offset 3 fails: the error is reported and the three items already loaded are kept.
        val failed = source.settledWith(-1)
        assertTrue(failed.isFailedLoadingLastPage)
        assertEquals(listOf(0, 1, 2), failed.items)

        // The next request asks for offset 3 again, not 6, so the retried page appends 3-5.
        source.loadNext()
        val retried = source.settledWith(6)
        assertNull(retried.errorLoadingLastPage)
        assertEquals(listOf(0, 1, 2, 3, 4, 5), retried.items)
        assertEquals(listOf(0, 3, 3), source.offsets)
    }

    private companion object {
        /**
         * With 3 per page, 5 items take two pages and 10 items take four.
         */
        const val PAGE_SIZE = 3
    }
}
