/*
 * Holds one box of a replica page as kotlinx.serialization decodes it from JSON: its place and
 * size, the article or sub article it links to, and optional border and call-to-action styling.
 * Each nested enum reads lowercase or hyphenated JSON strings through @SerialName. Missing fields
 * take defaults: article id -1, no url, no border and no CTA.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A box on a replica page as the issue holds it, in percent of the page: it links to an article or,
 * when [url] is set, to a url, with an optional border and call to action.
 */
@Serializable
data class ReplicaPageBoxTO(
    @SerialName("left") val left: Double = 0.0,
    @SerialName("top") val top: Double = 0.0,
    @SerialName("width") val width: Double = 0.0,
    @SerialName("height") val height: Double = 0.0,
    @SerialName("article_id") val articleId: Int = -1,
    @SerialName("sub_article_id") val subArticleId: Int? = null,
    @SerialName("url") val url: String? = null,
    @SerialName("public_ref") val publicRef: String? = null,
    @SerialName("border") val border: Border? = null,
    @SerialName("cta") val cta: CTA? = null,
) {
    /**
     * Width times height in the box's own units, so a box 50 wide and 20 high has an area of 1000.
     */
    val area: Double
        get() = width * height

    /**
     * A box without a border key has a null border; a border given without visibility stays
     * hidden.
     */
    @Serializable
    data class Border(
        @SerialName("visibility") val visibility: Visibility = Visibility.Hide,
        @SerialName("color") val color: String? = null,
    ) {
        @Serializable
        enum class Visibility {
            @SerialName("show") Show,
            @SerialName("flash") Flash,
            @SerialName("hide") Hide,
        }
    }

    /**
     * Every field has a default, so an empty cta object decodes to a medium CTA in the middle
     * centre with no label, no icon and no colours.
     */
    @Serializable
    data class CTA(
        @SerialName("label") val label: String? = null,
        @SerialName("icon") val icon: Icon = Icon.None,
        @SerialName("size") val size: Size = Size.Medium,
        @SerialName("position") val position: Position = Position.MiddleCenter,
        @SerialName("color") val color: String? = null,
        @SerialName("border_color") val borderColor: String? = null,
        @SerialName("background_color") val backgroundColor: String? = null,
    ) {
        /**
         * Unlike ReplicaPageBoxCta.Icon, this enum has an Unsupported entry, which is read from
         * the string unsupported.
         */
        @Serializable
        enum class Icon {
            @SerialName("video") Video,
            @SerialName("gallery") Gallery,
            @SerialName("link") Link,
            @SerialName("none") None,
            @SerialName("unsupported") Unsupported,
        }

        /**
         * Unlike ReplicaPageBoxCta.Size, this enum has an Unsupported entry besides small, medium
         * and large.
         */
        @Serializable
        enum class Size {
            @SerialName("small") Small,
            @SerialName("medium") Medium,
            @SerialName("large") Large,
            @SerialName("unsupported") Unsupported,
        }

        /**
         * The nine named positions combine a row (top, middle, bottom) with a column (left,
         * center, right), the same three-by-three choices that ReplicaPageBoxCta.Gravity holds as
         * two separate enums.
         */
        @Serializable
        enum class Position {
            @SerialName("top-left") TopLeft,
            @SerialName("top-center") TopCenter,
            @SerialName("top-right") TopRight,
            @SerialName("middle-left") MiddleLeft,
            @SerialName("middle-center") MiddleCenter,
            @SerialName("middle-right") MiddleRight,
            @SerialName("bottom-left") BottomLeft,
            @SerialName("bottom-center") BottomCenter,
            @SerialName("bottom-right") BottomRight,
            @SerialName("unsupported") Unsupported,
        }
    }
}
