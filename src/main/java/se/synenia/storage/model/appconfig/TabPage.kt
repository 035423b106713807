/*
 * Holds the settings for one tab page in the app config, read from and written to JSON with
 * kotlinx.serialization. Each page carries a type, an icon, an optional name and optional
 * properties for a custom tab. Icons go through IconSerializer, which reads a single string. A
 * string with the custom prefix becomes a Custom icon that keeps the full string and a fallback
 * predefined icon. Any other string becomes a Predefined icon, and any name that can't be decoded
 * becomes UNKNOWN instead of failing the whole decode.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/**
 * The name and customTabProperties fields may be left out of the JSON, and then they decode as
 * null.
 */
@Serializable
data class TabPage(

    val type: TabPageType,

    val icon: Icon,

    /**
     * Name of the tab page.
     */
    val name: String? = null,

    /**
     * Properties for the custom tab page.
     */
    @SerialName("custom_tab_properties")
    val customTabProperties: CustomTabProperties? = null,
) {

    @Serializable
    enum class TabPageType {

        @SerialName("start")
        START,

        @SerialName("archive")
        ARCHIVE,

        @SerialName("my-content")
        MY_CONTENT,

        @SerialName("title-page")
        TITLE_PAGE,

        @SerialName("podcasts")
        PODCASTS,

        @SerialName("settings")
        SETTINGS,

        @SerialName("custom")
        CUSTOM,

        @SerialName("unknown")
        UNKNOWN,
    }

    /**
     * Encodes each Icon as one JSON string, so Custom and Predefined icons look the same in the
     * JSON.
     */
    object IconSerializer : KSerializer<Icon> {

        /**
         * The descriptor is declared as a string primitive because both branches of serialize
         * write a single string.
         */
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            serialName = Icon::class.java.name,
            kind = PrimitiveKind.STRING,
        )

        /**
         * Never throws. A failure while reading the string, or a decoder that isn't JSON, gives
         * Icon.Predefined.UNKNOWN.
         */
        override fun deserialize(decoder: Decoder): Icon {
            return runCatching {
                val input = decoder.decodeString()
                // The cast is needed for its json instance, which deserializePredefined uses. A
                // non-JSON decoder throws here and falls through to the UNKNOWN default.
                val jsonDecoder = decoder as JsonDecoder

                val isCustom = input.startsWith(Icon.Custom.PREFIX)

                if (isCustom) {
                    // For example, "custom-heart" gives the fallback HEART while the name stays
                    // "custom-heart". "custom-foo" keeps its name and gets the fallback UNKNOWN.
                    val customIconName = input.removePrefix(Icon.Custom.PREFIX)
                    val fallbackPredefinedIcon = jsonDecoder.deserializePredefined(customIconName)
                    // The require check in Custom's init always passes here, because isCustom
                    // already confirmed the prefix.
                    Icon.Custom(
                        name = input,
                        fallbackIcon = fallbackPredefinedIcon,
                    )
                } else {
                    jsonDecoder.deserializePredefined(input)
                }
            }.getOrDefault(Icon.Predefined.UNKNOWN)
        }

        /**
         * Turns a bare icon name into a Predefined icon by reusing the enum's generated serializer
         * and its SerialName values. A name it can't match gives UNKNOWN.
         */
        private fun JsonDecoder.deserializePredefined(iconName: String): Icon.Predefined =
            runCatching {
                json.decodeFromJsonElement(Icon.Predefined.serializer(), JsonPrimitive(iconName))
            }.getOrDefault(Icon.Predefined.UNKNOWN)

        /**
         * Writes the same string that deserialize reads. A Custom icon keeps its prefixed name, so
         * decoding it again restores the same Custom icon.
         */
        override fun serialize(encoder: Encoder, value: Icon) {
            when (value) {
                is Icon.Predefined ->
                    Icon.Predefined.serializer().serialize(encoder, value)
                is Icon.Custom ->
                    encoder.encodeString(value.name)
            }
        }
    }

    /**
     * Every Icon property is routed through IconSerializer, including the icon field of TabPage.
     */
    @Serializable(with = IconSerializer::class)
    sealed interface Icon {
        @Serializable
        enum class Predefined : Icon {

            @SerialName("bookmark")
            BOOKMARK,

            @SerialName("bubble")
            BUBBLE,

            @SerialName("calendar")
            CALENDAR,

            @SerialName("cart")
            CART,

            @SerialName("chess-horse")
            CHESS_HORSE,

            @SerialName("clock")
            CLOCK,

            @SerialName("contact")
            CONTACT,

            @SerialName("download")
            DOWNLOAD,

            @SerialName("envelope")
            ENVELOPE,

            @SerialName("envelope-news")
            ENVELOPE_NEWS,

            @SerialName("envelope-open")
            ENVELOPE_OPEN,

            @SerialName("first-news")
            FIRST_NEWS,

            @SerialName("football")
            FOOTBALL,

            @SerialName("gallery")
            GALLERY,

            @SerialName("gear")
            GEAR,

            @SerialName("grid")
            GRID,

            @SerialName("headphones")
            HEADPHONES,

            @SerialName("heart")
            HEART,

            @SerialName("heart-outline")
            HEART_OUTLINE,

            @SerialName("house")
            HOUSE,

            @SerialName("images-text")
            IMAGES_TEXT,

            @SerialName("laptop")
            LAPTOP,

            @SerialName("link")
            LINK,

            @SerialName("list")
            LIST,

            @SerialName("magnifier")
            MAGNIFIER,

            @SerialName("microphone")
            MICROPHONE,

            @SerialName("news")
            NEWS,

            @SerialName("newspaper")
            NEWSPAPER,

            @SerialName("search")
            SEARCH,

            @SerialName("sudoku")
            SUDOKU,

            @SerialName("tools")
            TOOLS,

            @SerialName("user")
            USER,

            @SerialName("user-with-gear")
            USER_WITH_GEAR,

            @SerialName("user-with-paper")
            USER_WITH_PAPER,

            @SerialName("video")
            VIDEO,

            @SerialName("web")
            WEB,

            @SerialName("youtube")
            YOUTUBE,

            /** Fallback when an icon name can't be decoded. */
            @SerialName("unknown")
            UNKNOWN,
        }

        // Must follow the pattern `custom-<PREDEFINED_ICON_NAME>`.
        data class Custom(
            val name: String,
            val fallbackIcon: Predefined = Predefined.UNKNOWN,
        ) : Icon {

            init {
                // Building a Custom icon without the prefix throws IllegalArgumentException.
                // IconSerializer only builds one after checking the prefix.
                require(name.startsWith(PREFIX)) { "The custom icon name `$name` should start with `$PREFIX` prefix." }
            }

            companion object {
                /**
                 * Used both to detect custom icon strings and to strip the prefix when looking up
                 * the fallback icon.
                 */
                const val PREFIX: String = "custom-"
            }
        }
    }

    /**
     * The fields are var, so instances can be changed after decoding. Only url is required in the
     * JSON, and the other fields default to false or an empty list.
     */
    @Serializable
    data class CustomTabProperties constructor(

        var url: String,

        @SerialName("show_browser_navigator")
        var showBrowserNavigator: Boolean = false,

        @SerialName("enable_js_bridge")
        var enableJsBridge: Boolean = false,

        @SerialName("extra_http_headers")
        var extraHttpHeaders: List<String> = emptyList(),
    )
}
