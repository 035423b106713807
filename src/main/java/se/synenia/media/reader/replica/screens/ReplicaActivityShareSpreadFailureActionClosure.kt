package se.synenia.media.reader.replica.screens

import android.app.ProgressDialog
import android.widget.Toast
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.ParametrizedRunnable

/**
 * What a failed spread share does: ends the share progress and shows why, when the share job
 * tells (it runs on a worker thread, so this goes to the main thread).
 */
internal class ReplicaActivityShareSpreadFailureActionClosure(
    private val progress: ProgressDialog,
) : ParametrizedRunnable<String> {
    override fun run(message: String?) {
        Dispatch.async.main {
            progress.dismiss()
            if (message != null) {
                Toast.makeText(progress.context, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
