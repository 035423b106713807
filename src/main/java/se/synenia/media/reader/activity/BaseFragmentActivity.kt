/*
 * Gives each activity its own background worker thread, alive from onCreate to onDestroy, and
 * turns app-wide events into snackbars, logout, issue opening and a share sheet. The activity
 * listens on the "activity" bus for its whole life but on the default bus only between onStart and
 * onStop. Subclasses queue, reorder or drop work on the thread through postToActivityThread,
 * prioritizeJobs and removeFromActivityThread, and all three do nothing while no thread exists.
 */
package se.synenia.media.reader.activity

import android.content.Intent
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.annotation.ContentView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import java.text.DateFormat

import org.joda.time.LocalDate

import se.synenia.media.reader.base.R
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.event.ApiTokenNotValidEvent
import se.synenia.media.reader.event.IssueUpdatedEvent
import se.synenia.media.reader.event.SharingUrlEvent
import se.synenia.media.reader.event.error.CriticalErrorEvent
import se.synenia.media.reader.event.net.RequestFailedEvent
import se.synenia.media.reader.job.FetchTitlesJob
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.replica.renderer.TileJob
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.thread.JobFilter
import se.synenia.media.reader.thread.WorkerThread
import se.synenia.media.reader.utils.SnackBarHelper

import unnamed.DebugLog
import unnamed.LifecycleScopeProvider

abstract class BaseFragmentActivity : AppCompatActivity {

    /**
     * Null before onCreate and after onDestroy; the job methods below check it to skip work
     * instead of failing.
     */
    private var activityThread: ActivityThread? = null

    val lifecycleScopeProvider: LifecycleScopeProvider = LifecycleScopeProvider.from(this)

    constructor() : super()

    @ContentView
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stopping any earlier thread first keeps one worker per activity instance if onCreate
        // runs again.
        activityThread?.stopThread()
        activityThread = null

        // Named after the concrete subclass, so a subclass FooActivity gets a thread called
        // FooActivityThread.
        val newThread = ActivityThread(javaClass.simpleName + "Thread")
        newThread.startThread()
        activityThread = newThread

        // This registration lasts until onDestroy, so these handlers keep firing while the
        // activity is stopped.
        EventBus.get("activity").register(this)
    }

    override fun onDestroy() {
        activityThread?.stopThread()
        activityThread = null

        EventBus.get("activity").unregister(this)

        super.onDestroy()
    }

    /**
     * Subclasses that override must call super so the no-connection snackbar still appears.
     */
    @CallSuper
    open fun onEventMainThread(event: RequestFailedEvent) {
        SnackBarHelper.showSnackBar(getString(R.string.toastmsg_no_internet_connection))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        val eventBus = EventBus.getDefault()
        // The check avoids a second registration if onStart runs while the activity is still
        // registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /**
     * Returns false when no thread exists and the job was not queued, so callers can tell it will
     * never run.
     */
    fun postToActivityThread(job: Runnable?): Boolean {
        return activityThread?.let {
            it.post(job)
            true
        } ?: false
    }

    fun prioritizeJobs(jobFilter: JobFilter?) {
        activityThread?.prioritize(jobFilter)
    }

    fun removeFromActivityThread(jobFilter: JobFilter?, onJobRemovedListener: WorkerThread.OnJobRemovedListener?) {
        activityThread?.removeJobs(jobFilter, onJobRemovedListener)
    }

    /**
     * Only FetchTitlesJob errors with one of these two reasons show a message; other senders and
     * reasons are ignored.
     */
    open fun onEventMainThread(pEvent: CriticalErrorEvent) {
        if (pEvent.mSender == FetchTitlesJob::class.java) {
            if (FetchTitlesJob.ErrorReason.WRITING_TO_FILE_FAILED == pEvent.mReason) {
                SnackBarHelper.showSnackBar(getString(R.string.toastmsg_failed_writing_to_file))
            } else if (FetchTitlesJob.ErrorReason.FILE_NOT_FOUND == pEvent.mReason) {
                SnackBarHelper.showSnackBar(getString(R.string.toastmsg_file_not_found))
            }
        }
    }

    /**
     * Any invalid-token event logs out through the current authority; the event itself, which may
     * be null, is not read.
     */
    fun onEventMainThread(pEvent: ApiTokenNotValidEvent?) {
        AuthorityFactory.getAuthority().logout()
    }

    @CallSuper
    open fun onEventMainThread(pEvent: IssueUpdatedEvent) {
        // If today is the 10th, the limit is the 8th; since isBefore is strict, an issue from the
        // 8th still shows the message and one from the 7th does not.
        val limit = LocalDate.now().minusDays(2) // only issues published within the last two days get "new version" messages

        if (pEvent.mAction == IssueUpdatedEvent.Action.NEW_VERSION_EXISTS) {
            // Issues missing from the cache give no message; a cached entry must have a
            // publication date or the next line throws.
            val info = IssueInfoCache.get(pEvent.mIssueIdentifier) ?: return
            val publicationDate = info.publicationDate!!
            if (publicationDate.isBefore(limit)) {
                return
            }
            val date = DateFormat.getDateInstance().format(publicationDate.toDate())
            SnackBarHelper.showSnackBarWithAction(
                String.format(getString(R.string.toastmsg_issue_new_version), date),
                getString(R.string.toastbtn_read),
                Runnable { IssueDownloadService.forIssue(pEvent.mIssueIdentifier).open() })
        }
    }

    fun onEventMainThread(event: SharingUrlEvent) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, event.url)
        startActivity(Intent.createChooser(intent, getString(R.string.sharing_hint)))
    }

    class ActivityThread(name: String) {

        private val mThread: WorkerThread = object : WorkerThread(name) {
            override fun init() = DebugLog.log(name, "started")
            override fun finit() = DebugLog.log(name, "stopped")
        }

        fun post(job: Runnable?) {
            // Jobs run in posting order unless prioritize reorders them.
            mThread.addLast(job)
        }

        fun prioritize(jobFilter: JobFilter?) {
            mThread.prioritize(jobFilter)
        }

        fun removeJobs(jobFilter: JobFilter?, onJobRemovedListener: WorkerThread.OnJobRemovedListener?) {
            mThread.remove(jobFilter, onJobRemovedListener)
        }

        fun startThread() {
            mThread.startThread()
        }

        fun stopThread() {
            // pending tile jobs are cancelled when the thread stops
            mThread.stopThread { job ->
                if (job is TileJob) {
                    job.cancel()
                }
            }
        }
    }
}
