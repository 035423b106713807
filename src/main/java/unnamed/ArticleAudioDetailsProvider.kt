package unnamed

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single
import se.synenia.media.reader.audio.ARTICLEID
import se.synenia.media.reader.audio.ArticleAudioDetails
import se.synenia.media.reader.audio.ISSUEID
import se.synenia.media.reader.audio.TITLEID

/** Gives the audio service the audio file of an article and the article's thumbnail */
interface ArticleAudioDetailsProvider {
    fun getArticleAudioDetails(issueId: ISSUEID, articleId: ARTICLEID): Single<ArticleAudioDetails>

    /** Fetches the thumbnail [thumbnailChecksum]; the listener gets the checksum and the picture */
    fun fetchThumbnail(
        issueId: ISSUEID,
        titleId: TITLEID,
        articleId: ARTICLEID,
        thumbnailChecksum: String,
        onThumbnailFetchedListener: (String, Bitmap) -> Unit,
    )
}
