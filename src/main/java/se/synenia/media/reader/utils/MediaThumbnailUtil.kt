/*
 * Finds, builds and fetches thumbnails for issue media. A local path comes from a saved thumbnail
 * file, or is generated from a downloaded media file. A remote URL points at the sized media
 * endpoint for media with a checksum, and at the media's own URLs otherwise. Download jobs save
 * into the issue's thumbnail directory and, on completion, swap the new media into the cached
 * issue info. Empty strings and null mean nothing is available.
 */
package se.synenia.media.reader.utils

import android.net.Uri
import java.io.File
import java.net.MalformedURLException
import java.net.URL
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.job.DownloadIssueMediaJob
import se.synenia.media.reader.net.SyneniaContentApi
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMedia
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.MediaType
import unnamed.ApiConfiguration
import unnamed.Logger
import unnamed.makeLogTag

object MediaThumbnailUtil : KoinComponent {
    private val TAG = makeLogTag(MediaThumbnailUtil::class.java)
    private const val PARAM_WIDTH = "width"

    /**
     * Injected lazily through Koin, and only read when no media host is set.
     */
    private val apiConfiguration: ApiConfiguration by inject()

    /**
     * Adds 49 and rounds to the nearest hundred, so any width that is not already a multiple of a
     * hundred goes up. For 120, 169/100.0 = 1.69 rounds to 2, giving 200. For 100, 1.49 rounds to
     * 1, giving 100. Zero maps to 300.
     */
    private fun calculateCatchableWidth(width: Int): Int {
        return if (width == 0) {
            300
        } else {
            (Math.round((width + 49) / 100.0) * 100).toInt()
        }
    }

    /**
     * Wraps the caller's callback in an adapter that saves into the thumbnail directory. The
     * adapter reports completion and then updates cached issue info, and it ignores per-download
     * and job-finished events.
     */
    fun createDownloadJobForMediaThumbnail(
        issueIdentifier: IssueIdentifier,
        media: Media?, boundsWidth: Int, onMediaCompleted: (Media?, Boolean?) -> Unit
    ): DownloadIssueMediaJob? {
        return createDownloadJobForMediaThumbnail(
            issueIdentifier, media, boundsWidth,
            object : DownloadIssueMediaJob.Adapter {
                override fun getTargetPathForSavingFile(): String {
                    return StorageUtils.getThumbnailDir(issueIdentifier)
                }

                override fun onMediaCompleted(media: Media, alreadyPresent: Boolean) {
                    onMediaCompleted.invoke(
                        media,
                        alreadyPresent
                    )
                    // Runs after the caller's callback, including when the file was already
                    // present, so the cache is updated either way.
                    updateCachedIssueThumbnailOrPartsMediaIfApplicable(
                        issueIdentifier,
                        media
                    )
                }

                override fun onMediaDownloaded(media: Media) {}

                override fun onJobFinished() {}
            })
    }

    private fun createDownloadJobForMediaThumbnail(
        issueIdentifier: IssueIdentifier,
        media: Media?, boundsWidth: Int, adapter: DownloadIssueMediaJob.Adapter
    ): DownloadIssueMediaJob? {
        // Null media, or media that cannot be downloaded, gives no job. The new Exception is
        // logged only to record the calling stack.
        if (media == null) {
            Logger.d(TAG, "Thumbnail has no media: $issueIdentifier", Exception())
            return null
        } else if (!media.canBeDownloaded()) {
            Logger.d(TAG, "No URL for thumbnail: $issueIdentifier", Exception())
            return null
        }
        // Download it
        val issueMedia = IssueMedia(issueIdentifier, media)
        val job = DownloadIssueMediaJob(
            issueIdentifier.titleId,
            boundsWidth,
            false,
            listOf(issueMedia), adapter, true
        )
        // Passes JPEG and PNG as the accepted types for this download.
        job.setAcceptHeader(MediaType.JPEG, MediaType.PNG)
        return job
    }

    /**
     * Tries a saved thumbnail first. If there is none and the full media file is on disk, it
     * generates one at the given width. It returns an empty string if both fail or if either
     * argument is null.
     */
    fun findPathForExistingOrGeneratedThumbnail(
        issueIdentifier: IssueIdentifier?,
        media: Media?, width: Int
    ): String {
        if (issueIdentifier != null && media != null) {
            var existingPath = getExistingThumbnailPath(issueIdentifier, media)
            if (existingPath.isNotEmpty()) {
                return existingPath
            } else {
                val mediaPath = getExistingMediaFilePath(
                    issueIdentifier, media
                )
                if (mediaPath.isNotEmpty()) {
                    existingPath =
                        ThumbnailBitmapUtil.generateThumbnailFromMedia(
                            issueIdentifier, media, width
                        )
                    if (existingPath.isNotEmpty()) {
                        return existingPath
                    }
                }
            }
        }
        return ""
    }

    /**
     * Tries sources in this order: the sized media-host URL for media with a checksum, then the
     * thumbnail URL, then the full URL. Blank strings are skipped, and any failure is logged and
     * gives null.
     */
    fun getMediaThumbnailUrl(titleId: Int, media: Media?, width: Int): URL? {
        return try {
            if (isPrenlyMedia(media)) {
                getPrenlyMediaThumbnailUrl(titleId, media!!.id, width)
            } else if (media?.thumbnailUrl != null && !media.thumbnailUrl!!.isBlank()) {
                val mediaUrl = Uri.parse(media.thumbnailUrl).buildUpon().build().toString()
                URL(mediaUrl)
            } else if (media?.url != null && !media.url!!.isBlank()) {
                val mediaUrl = Uri.parse(media.url).buildUpon().build().toString()
                URL(mediaUrl)
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.d(TAG, Exception("Could not create URL for media $media"))
            null
        }
    }

    private fun getPrenlyMediaThumbnailUrl(titleId: Int, mediaId: String?, width: Int): URL? {
        var width = width
        // Round the width up to a multiple of a hundred
        width = calculateCatchableWidth(width)
        // Uses the media host plus /api/v2/ when it is set, otherwise the JSON-RPC base URL. For
        // title 5, media abc and width 250 the result is .../media/get/5/abc?width=300; a title id
        // of -1 leaves out the title segment.
        val builder = Uri.parse(if (SyneniaContentApi.getMediaHost() != null) SyneniaContentApi.getMediaHost() + "/api/v2/" else apiConfiguration.baseJsonRpcUrl).buildUpon()
        builder.appendPath("media")
        builder.appendPath("get")
        if (titleId != -1) {
            builder.appendPath(Integer.toString(titleId))
        }
        builder.appendPath(mediaId)
        builder.appendQueryParameter(PARAM_WIDTH, width.toString())
        try {
            return URL(builder.build().toString())
        } catch (e: MalformedURLException) {
            Logger.d(TAG, e)
        }
        return null
    }

    /**
     * Media with a non-blank checksum gets the sized media-host URL instead of its own URLs.
     */
    fun isPrenlyMedia(media: Media?): Boolean {
        return media?.checksum != null && !media.checksum!!.isBlank()
    }

    /**
     * Replaces the cached issue thumbnail, or any part thumbnail with the same id,
     * with the given media.
     */
    fun updateCachedIssueThumbnailOrPartsMediaIfApplicable(
        issueIdentifier: IssueIdentifier?,
        media: Media?
    ) {
        val issueInfo: IssueInfo? =
            IssueInfoCache.get(issueIdentifier)
        if (issueInfo != null && media != null) {
            var updateInCache = false
            // Info thumbnail
            if (issueInfo.thumbnail?.let { it.id == media.id } == true) {
                with(IssueInfoUtil) { issueInfo.getSetter() }.setThumbnail(media).commit()
                updateInCache = true
            } else if (issueInfo.parts != null) {
                // Part thumbnail
                for (part in issueInfo.parts.orEmpty().filterNotNull()) {
                    if (part.thumbnail?.let { it.id == media.id } == true) {
                        part.thumbnail = media
                        updateInCache = true
                    }
                }
            }

            // Save in memory
            if (updateInCache) {
                // The changed info is written back to the cache only when something matched.
                IssueInfoCache.update(issueInfo)
            }
        }
    }

    /**
     * Looks for a file named by media id, then by thumbnailId. Names are added directly to the
     * directory string, with no separator inserted.
     */
    fun getExistingThumbnailPath(issueIdentifier: IssueIdentifier?, media: Media?): String {
        var existingThumbnailPath = ""
        if (media != null && issueIdentifier != null) {
            val thumbnailDir = StorageUtils.getThumbnailDir(issueIdentifier)
            val thumbnailFile = File(thumbnailDir + media.id)
            val thumbnailNewFile = File(thumbnailDir + media.thumbnailId)

            if (thumbnailFile.isFile) {
                existingThumbnailPath = thumbnailFile.absolutePath
            } else if (thumbnailNewFile.isFile) {
                existingThumbnailPath = thumbnailNewFile.absolutePath
            }
        }

        return existingThumbnailPath
    }

    /**
     * Returns the stored media path only when a regular file exists there, and an empty string
     * otherwise.
     */
    fun getExistingMediaFilePath(issueIdentifier: IssueIdentifier, media: Media?): String {
        var existingMediaFilePath = ""
        if (media != null) {
            val mediaFile = StorageUtils.getMediaPath(issueIdentifier, media)
            if (File(mediaFile).isFile) {
                existingMediaFilePath = mediaFile
            }
        }

        return existingMediaFilePath
    }
}
