/*
 * Reacts to a critical error event inside a coroutine by picking a snackbar message based on the
 * event's sender class. Errors from TemplateCache show the issue-loading message and finish the
 * activity. DownloadArticleMediaJob errors show a message only when their reason is
 * MEDIA_WRITE_FAILED. Any other sender or reason does nothing.
 */
package se.synenia.media.reader.replica.screens

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.base.R
import se.synenia.media.reader.event.error.CriticalErrorEvent
import se.synenia.media.reader.job.DownloadArticleMediaJob
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.TemplateCache

/**
 * Shows the message matching a critical error, closing the activity when the issue could not be loaded.
 */
internal class ReplicaActivityOnEventMainThreadClosure(
  private val event: CriticalErrorEvent,
  private val activity: ReplicaActivity
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val sender = event.mSender

    // Senders are compared by Class equality, so a subclass of TemplateCache would not match.
    if (sender == TemplateCache::class.java) {
      SnackBarHelper.showSnackBar(activity.getString(R.string.toastmsg_issue_loading_error))
      activity.finish()
    } else if (sender == DownloadArticleMediaJob::class.java
      && event.mReason == DownloadArticleMediaJob.ErrorReason.MEDIA_WRITE_FAILED
    ) {
      // Other DownloadArticleMediaJob reasons fall through with no message, and the activity stays
      // open.
      SnackBarHelper.showSnackBar(activity.getString(R.string.toastmsg_failed_writing_to_file))
    }
  }
}
