/*
 * Extension helpers that match the current or queued audio against an issue id and article id.
 * Each helper matches only PrenlyAudio items and requires both ids to be equal.
 */
package se.synenia.media.reader.audio

import unnamed.AudioPlayerState
import unnamed.PlaybackState as PlaybackState2
import unnamed.PrenlyAudio
import unnamed.QueueItem

fun AudioPlayerState.isPlayingSame(
    issueId: String? = null,
    articleId: Long? = null
): Boolean {
    val prenlyAudio = this.audioItem as? PrenlyAudio
    return prenlyAudio != null
            && this.playbackInfo.state == PlaybackState2.Playing
            && prenlyAudio.isSameArticle(issueId, articleId)
}

fun List<QueueItem>.isArticleInTheQueue(issueId: String, articleId: Long) =
    any { item ->
        item.audioSource is PrenlyAudio &&
                (item.audioSource as PrenlyAudio).let { it.articleId == articleId && it.issueId == issueId }
    }

/**
 * Null defaults match only an item whose own ids are null, so a call with no arguments tests for
 * null ids.
 */
fun PrenlyAudio.isSameArticle(issueId: String? = null, articleId: Long? = null): Boolean =
    this.issueId == issueId && this.articleId == articleId
