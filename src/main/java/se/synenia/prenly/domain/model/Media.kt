/*
 * Models a media item read from JSON keys that can also be Java-serialized. Its identifiers come
 * from the checksum when present, otherwise from a Base64 fingerprint of a URL. The fingerprint
 * getters compute that fingerprint lazily and store it in the private backing fields. Equality,
 * hashing and the string form compare those backing fields, not the getters.
 */
package se.synenia.prenly.domain.model

import android.util.Base64
import java.io.Serializable
import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
open class Media(
    @SerialName("checksum")
    val checksum: String? = "",
    @SerialName("thumbnail_url")
    val thumbnailUrl: String? = null,
    @SerialName("thumbnail_url_fingerprint")
    private var _thumbnailUrlFingerprint: String? = null,
    @SerialName("url")
    val url: String? = null,
    @SerialName("url_fingerprint")
    private var _urlFingerprint: String? = null,
    @SerialName("type")
    private var _type: String? = null,
    @SerialName("size")
    val size: Long = 0,
    @SerialName("focus_x")
    val focusX: Float = 50f,
    @SerialName("focus_y")
    val focusY: Float = 0f,
) : Serializable {

    /**
     * Sets only checksum, stored type and size; URLs and fingerprints stay null and focus keeps
     * its defaults.
     */
    constructor(mediaChecksum: String?, mediaType: String?, mediaSize: Long) : this(
        checksum = mediaChecksum,
        _type = mediaType,
        size = mediaSize,
    )

    /**
     * Reads through the public getters, so the copy gets fingerprints derived from the source
     * URLs, and its stored type is the getter's fixed JPEG value rather than the source's stored
     * type.
     */
    constructor(media: Media) : this(
        checksum = media.checksum,
        thumbnailUrl = media.thumbnailUrl,
        _thumbnailUrlFingerprint = media.thumbnailUrlFingerprint,
        url = media.url,
        _urlFingerprint = media.urlFingerprint,
        _type = media.type,
        size = media.size,
        focusX = media.focusX,
        focusY = media.focusY,
    )

    /**
     * Prefers the checksum, then the main URL's fingerprint, then the thumbnail's; the assertions
     * hold because a non-empty URL always yields a non-empty fingerprint. With an empty checksum
     * and url "a", the id is "YQ==".
     */
    val id: String get() = when {
        !checksum.isNullOrEmpty() -> checksum
        !url.isNullOrEmpty() -> urlFingerprint!!
        !thumbnailUrl.isNullOrEmpty() -> thumbnailUrlFingerprint!!
        else -> ""
    }

    /**
     * Same fallback as id, but tries the thumbnail URL before the main URL.
     */
    val thumbnailId: String get() = when {
        !checksum.isNullOrEmpty() -> checksum
        !thumbnailUrl.isNullOrEmpty() -> thumbnailUrlFingerprint!!
        !url.isNullOrEmpty() -> urlFingerprint!!
        else -> ""
    }

    /**
     * True exactly when id and thumbnailId are non-empty, since each is empty only if all three
     * sources are.
     */
    fun canBeDownloaded(): Boolean {
        return !(checksum.isNullOrEmpty() && url.isNullOrEmpty() && thumbnailUrl.isNullOrEmpty())
    }

    /**
     * The first read writes the computed value into the backing field, so equals and hashCode can
     * differ before and after that read.
     */
    val thumbnailUrlFingerprint: String? get() {
        _thumbnailUrlFingerprint = calculateUrlFingerprint(thumbnailUrl, _thumbnailUrlFingerprint)
        return _thumbnailUrlFingerprint
    }

    val urlFingerprint: String? get() {
        _urlFingerprint = calculateUrlFingerprint(url, _urlFingerprint)
        return _urlFingerprint
    }

    /**
     * Keeps a stored non-empty fingerprint and encodes the URL only when the stored one is null or
     * empty.
     */
    private fun calculateUrlFingerprint(url: String?, fingerprint: String?): String? {
        return if (fingerprint.isNullOrEmpty() && !url.isNullOrEmpty()) {
            toBase64(url)
        } else {
            fingerprint
        }
    }

    private fun toBase64(text: String): String {
        val data = text.toByteArray()
        // NO_WRAP keeps one line; URL_SAFE swaps '+' and '/' for '-' and '_', keeping '=' padding.
        return Base64.encodeToString(data, Base64.NO_WRAP or Base64.URL_SAFE)
    }

    // Always reported as JPEG; the assigned value is only kept for equality and serialization.
    var type: String? get() = "image/jpeg"
        set(value) {
            _type = value
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Media) return false
        if (checksum != other.checksum) return false
        if (_type != other._type) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (_thumbnailUrlFingerprint != other._thumbnailUrlFingerprint) return false
        if (url != other.url) return false
        if (_urlFingerprint != other._urlFingerprint) return false
        if (size != other.size) return false
        return focusX == other.focusX && focusY == other.focusY
    }

    override fun hashCode(): Int {
        var result = checksum?.hashCode() ?: 0
        result = 31 * result + (_type?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (_thumbnailUrlFingerprint?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (_urlFingerprint?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + focusX.hashCode()
        result = 31 * result + focusY.hashCode()
        return result
    }

    override fun toString(): String {
        return "Media(checksum=$checksum, type=$_type, thumbnailUrl=$thumbnailUrl, " +
            "thumbnailUrlFingerprint=$_thumbnailUrlFingerprint, url=$url, urlFingerprint=$_urlFingerprint, " +
            "size=$size, focusX=$focusX, focusY=$focusY)"
    }
}
