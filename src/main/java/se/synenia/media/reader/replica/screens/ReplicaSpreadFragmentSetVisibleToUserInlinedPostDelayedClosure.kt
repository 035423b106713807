/*
 * Runnable that marks the given page view as visible to the user when it runs.
 */
package se.synenia.media.reader.replica.screens

import se.synenia.media.reader.replica.ReplicaPageView

class ReplicaSpreadFragmentSetVisibleToUserInlinedPostDelayedClosure(private val pageView: ReplicaPageView):Runnable {
    override fun run() {
        pageView.setVisibleToUser(true)
    }
}
