package se.synenia.media.reader.replica.screens.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the replica screen goes once its issue is open. */
sealed interface ReplicaSubDestination : Parcelable {

    /** The page overview of the issue. */
    @Parcelize
    data object Overview : ReplicaSubDestination

    /** The issue with its inserted issues (its collective work). */
    @Parcelize
    data object CollectiveWork : ReplicaSubDestination

    /** An article of the issue, opened in the article reader. */
    @Parcelize
    data class Article(val articleId: Int) : ReplicaSubDestination
}
