/*
 * Feeds IssueInfoCache.update repeated one-issue lists for the same title and issue id, varying
 * last_modified and the insert count, and checks which calls report a change. It then reads back
 * the stored entry. setUp attaches the reader's Application to the test context so the database
 * can open, and registers a TestVariantConfig in Koin; tearDown stops Koin.
 */
package se.synenia.media.reader.database

import android.content.Context
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.prenly.domain.model.InsertIssue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import unnamed.AppVariantConfig
import unnamed.TestVariantConfig

/** An issue list update (FetchIssueListsJob): a change only for a new issue, a newer last_modified or another count of inserts. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class IssueInfoCacheTest {

    @Before
    fun setUp() {
        // the database opens through the reader's Application, here on the test's context
        ReflectionHelpers.callInstanceMethod<Unit>(SyneniaReaderApplication(), "attachBaseContext",
            ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication()))
        startKoin { modules(module { single<AppVariantConfig> { TestVariantConfig() } }) }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * A fixed UTC time, so the hour shifts below compare without time zone effects.
     */
    private val monday = DateTime(2024, 5, 13, 4, 0, DateTimeZone.UTC)

    /**
     * Builds that many InsertIssue entries for title TITLE + 1, with ids cw-0, cw-1 and so on; the
     * default of 0 gives an empty list.
     */
    private fun issue(lastModified: DateTime, inserts: Int = 0) =
        IssueInfo(TITLE, "nd-20240513", lastModified, LocalDate(2024, 5, 13), null)
            .apply { insertIssues = List(inserts) { InsertIssue(TITLE + 1, "cw-$it") } }

    @Test
    fun anUpdateChangesForANewIssueANewerVersionOrOtherInsertsOnly() {
        // In order: a new issue is a change, an hour older is not, the same time with one insert
        // instead of none is, and an hour newer with one insert is.
        assertTrue(IssueInfoCache.update(TITLE, listOf(issue(monday))))
        assertFalse(IssueInfoCache.update(TITLE, listOf(issue(monday.minusHours(1)))))
        assertTrue(IssueInfoCache.update(TITLE, listOf(issue(monday, inserts = 1))))
        assertTrue(IssueInfoCache.update(TITLE, listOf(issue(monday.plusHours(1), inserts = 1))))

        // The cache keeps the newest version with its one insert; the older update was not stored.
        val cached = IssueInfoCache.get(IssueIdentifier(TITLE, "nd-20240513"))!!
        assertEquals(monday.plusHours(1).millis, cached.lastModified!!.millis)
        assertEquals(1, cached.insertIssues!!.size)
    }

    private companion object {
        /**
         * The title of every issue here; the inserts use TITLE + 1, that is 9102.
         */
        const val TITLE = 9101
    }
}
