/*
 * Glide data fetcher that streams one start page media item. It reads the saved file when it
 * already exists, and otherwise runs a DownloadStartPageMediaJob whose completion hook hands over
 * the downloaded file. Each delivered stream is kept in data so cleanup can close it, and
 * isCanceled only stops a loadData call that has not yet begun.
 */
package se.synenia.media.reader.imageloader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.InputStream
import se.synenia.media.reader.job.DownloadStartPageMediaJob
import se.synenia.media.reader.utils.StorageUtils

class StartPageMediaDataFetcher(private val startPageMedia: StartPageMediaModel) : DataFetcher<InputStream> {

    private var data: InputStream? = null
    private var isCanceled: Boolean = false

    private fun deliverData(callback: DataFetcher.DataCallback<in InputStream>, data: InputStream) {
        this.data = data
        callback.onDataReady(data)
    }

    /**
     * The path comes from the checksum and media id, so loadData and getDataSource check the same
     * location.
     */
    private fun previouslyDownloadedFile(): File {
        return File(StorageUtils.getPathForStartPageMediaSaving(startPageMedia.startPageChecksum, startPageMedia.mediaId))
    }

    override fun getDataClass() = InputStream::class.java

    override fun getDataSource(): DataSource {
        return when {
            previouslyDownloadedFile().exists() -> DataSource.LOCAL
            else                                -> DataSource.REMOTE
        }
    }

    override fun loadData(priority: Priority , callback: DataFetcher.DataCallback<in InputStream>) {
        // cancel and cleanup only set this flag, and it is checked nowhere else, so a load already
        // past this point keeps going.
        if (isCanceled) return
        val file = previouslyDownloadedFile()
        if (file.exists()) {
            deliverData(callback , file.inputStream())
        } else {
            object : DownloadStartPageMediaJob(
                startPageMedia.startPageChecksum ,
                startPageMedia.mediaId
                ) {
                override fun onStartPageMediaDownloaded(mediaId: String , downloadedMediaFilePath: String) {
                    deliverData(callback , File(downloadedMediaFilePath).inputStream())
                }
            }.run()
        }
    }

    override fun cleanup() {
        isCanceled = true
        try {
            data?.close()
        } catch (ignored: Exception) {
        }
        data = null
    }

    override fun cancel() {
        isCanceled = true
    }
}
