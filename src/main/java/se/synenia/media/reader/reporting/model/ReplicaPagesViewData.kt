/*
 * Time-tracking record for a set of replica pages seen together in one screen mode, stamped when
 * created.
 */
package se.synenia.media.reader.reporting.model

import android.os.SystemClock

import se.synenia.media.reader.replica.screens.state.ReplicaScreenMode
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.ReplicaPage

data class ReplicaPagesViewData(
    val publication: Issue,
    val pages: List<ReplicaPage>,
    val mode: ReplicaScreenMode
) : TimeTrackingData {
    /**
     * Title 1, issue 2, a mode and pages 5 and 6 give "replica-pages-view-1-2-<mode text>-5-6", so
     * page order and mode change the key.
     */
    override val key = listOf(
        publication.titleId,
        publication.id,
        mode,
        *pages.map { it.pageNumber }.toTypedArray(),
    ).joinToString("-", prefix = "replica-pages-view-")
    override val timestampMillis = SystemClock.elapsedRealtime()
}
