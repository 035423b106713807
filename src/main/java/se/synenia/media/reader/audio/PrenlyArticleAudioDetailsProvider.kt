/*
 * Supplies article audio details and thumbnails to the audio player and is registered with Koin as
 * the single ArticleAudioDetailsProvider. Details come from the repository's article audio stream.
 * Thumbnails are requested from ThumbnailFetchService and handed back through a callback.
 */
package se.synenia.media.reader.audio

import android.graphics.Bitmap
import org.koin.core.annotation.Single
import se.synenia.media.reader.service.ThumbnailFetchService
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.durationMillis
import timber.log.Timber
import unnamed.ArticleAudioDetailsProvider
import io.reactivex.rxjava3.core.Single as RxSingle

@Single(binds = [ArticleAudioDetailsProvider::class])
class PrenlyArticleAudioDetailsProvider: ArticleAudioDetailsProvider {
    /**
     * Takes only the first emission of the repository stream, so an empty stream makes the Single
     * fail. A success result maps to URL, hash and duration; anything else maps to a failure
     * carrying the result's error.
     */
    override fun getArticleAudioDetails(issueId: ISSUEID, articleId: ARTICLEID): RxSingle<ArticleAudioDetails> {
        return RepositoryFactory.obtainRepo().getArticleAudio(issueId, articleId).firstOrError().map {
            when {
                it.indicatesSuccess() -> AudioDetailsAvailable(it.data.url, it.data.hash, it.data.durationMillis)
                else -> AudioDetailsFailure(it.error)
            }
        }
    }

    override fun fetchThumbnail(
        issueId: ISSUEID,
        titleId: TITLEID,
        articleId: ARTICLEID,
        thumbnailChecksum: String,
        onThumbnailFetchedListener: (String, Bitmap) -> Unit
    ) {
        // The checksum is wrapped as a JPEG Media. On failure only a debug log is written and the
        // caller's listener is never called.
        ThumbnailFetchService.fetchThumbnail(
            IssueIdentifier(titleId, issueId),
            Media(thumbnailChecksum, "image/jpeg", 0L),
            object : ThumbnailFetchService.BitmapListener {
                override fun onThumbnailFetchFailed(issueIdentifier: IssueIdentifier) {
                    Timber.d("Thumbnail fetch failed: $issueIdentifier")
                }

                override fun onThumbnailFetched(
                    issueIdentifier: IssueIdentifier,
                    mediaId: String,
                    thumbnail: Bitmap
                ) {
                    // Forwards the media id reported by the service together with the bitmap.
                    onThumbnailFetchedListener(mediaId, thumbnail)
                }
            }
        )
    }
}
