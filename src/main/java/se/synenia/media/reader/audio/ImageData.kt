/*
 * An image source: either an issue media thumbnail or a plain URL string.
 */
package se.synenia.media.reader.audio

import se.synenia.media.reader.imageloader.IssueMediaThumbnail

sealed class ImageData {
    data class PrenlyImage(val issueMedia: IssueMediaThumbnail) : ImageData()
    data class ImageUrl(val url: String) : ImageData()
}
