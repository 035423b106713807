package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.joda.time.DateTime
import unnamed.DateTimeSerializer

/** What an issue tells about one of its articles before the article itself is fetched. */
@Serializable
data class ArticleInfo(
    @SerialName("id") val id: Int = 0,
    @SerialName("headline") val headline: String? = null,
    @SerialName("last_modified")
    @Serializable(with = DateTimeSerializer::class)
    val lastModified: DateTime? = null,
    @SerialName("is_navigatable") val isNavigatable: Boolean = true,
    @SerialName("page_format") val pageFormatType: String? = null,
    @SerialName("image") val imageData: ImageData? = null,
) {
    val pageFormat: PageFormatType
        get() = PageFormatType.entries.firstOrNull { it.value == pageFormatType } ?: PageFormatType.UNSUPPORTED

    /** True when this info was modified after [other]; an unknown date on either side counts as newer. */
    fun isNewerThan(other: DateTime?): Boolean =
        lastModified == null || other == null || lastModified.isAfter(other)

    enum class PageFormatType(val value: String?) {
        PRENLY_DOCUMENT("prenly_document"),
        UNSUPPORTED(null),
    }
}
