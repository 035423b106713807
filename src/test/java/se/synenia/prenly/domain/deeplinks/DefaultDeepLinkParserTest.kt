/*
 * Parses link strings with DefaultDeepLinkParser and compares the resulting Destination. The parse
 * result is an Rx source read with blockingGet. The IO and Android main-thread schedulers are
 * swapped for trampoline, so all of that work runs on the test thread, and both plugin classes are
 * reset afterwards so the swap does not reach other tests. The path segments after the host decide
 * the Destination: a publication name and date come first, then a kind letter, then ids.
 */
package se.synenia.prenly.domain.deeplinks

import android.net.Uri
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.synenia.prenly.domain.model.Destination
import se.synenia.prenly.domain.model.IssueIdentifier

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DefaultDeepLinkParserTest {

    @Before
    fun runSchedulersInline() {
        // Without these swaps, work scheduled on the main thread would wait on a looper the test
        // never runs, and blockingGet could hang.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun resetSchedulers() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun parse(link: String) = DefaultDeepLinkParser().parse(Uri.parse(link)).blockingGet()

    @Test
    fun publicationLinksOpenTheIssueOfTheirTitle() {
        // Worked case: kind "p", then title 12 and issue "abc", gives Publication(12, "abc").
        assertEquals(
            Destination.Publication(IssueIdentifier(12, "abc")),
            parse("https://reader.example/p/daily/2024-05-01/p/12/abc"),
        )
        // Kind "a" has a headline segment before the title and issue ids, then article id 77 at
        // the end.
        assertEquals(
            Destination.Article(IssueIdentifier(12, "abc"), 77),
            parse("https://reader.example/p/daily/2024-05-01/a/headline/12/abc/77"),
        )
    }

    @Test
    fun replicaLinksTakeTheFirstOfTheirPageNumbers() {
        // Worked case: kind "r" with pages 3 and "4-5" gives ReplicaSpread(…, 3, 4), so only the 4
        // of "4-5" is kept.
        assertEquals(
            Destination.ReplicaSpread(IssueIdentifier(12, "abc"), 3, 4),
            parse("https://reader.example/p/daily/2024-05-01/r/3/4-5/12/abc"),
        )
    }

    @Test
    fun linksWithoutPathOrWithBadIdsAreHomeOrUnknown() {
        // An empty path gives Home and "titles" gives Titles. A non-numeric title id ("twelve") or
        // an unknown first segment gives Unknown rather than an error.
        assertEquals(Destination.Home, parse("https://reader.example/"))
        assertEquals(Destination.Titles, parse("https://reader.example/titles"))
        assertEquals(Destination.Unknown, parse("https://reader.example/p/daily/2024-05-01/p/twelve/abc"))
        assertEquals(Destination.Unknown, parse("https://reader.example/nowhere"))
    }
}
