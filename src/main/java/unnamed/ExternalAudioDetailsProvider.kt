package unnamed

import android.graphics.Bitmap

/** Loads the picture of an external audio item */
interface ExternalAudioDetailsProvider {
    suspend fun fetchThumbnail(url: String): Bitmap?
}
