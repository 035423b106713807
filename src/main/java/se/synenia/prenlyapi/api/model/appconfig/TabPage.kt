/*
 * Models one tab of the app's tab bar as Jackson reads it from JSON: an icon, an optional display
 * name, a page type and optional custom-tab settings. Icons go through IconDeserializer. A string
 * with the "custom-" prefix becomes a Custom icon whose fallback is the predefined icon named by
 * the rest of the string. Any other string becomes a Predefined value, and unreadable input
 * becomes UNKNOWN. Page types and predefined icons map from kebab-case strings.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

data class TabPage @JsonCreator constructor(
    @JsonProperty("icon") val icon: Icon,
    @JsonProperty("name") val name: String?,
    @JsonProperty("type") val type: TabPageType,
    @JsonProperty("custom_tab_properties") val customTabProperties: CustomTabProperties? = null,
) {
    /**
     * JSON carries the icon as a bare string, and IconDeserializer picks Custom or Predefined from
     * its prefix.
     */
    @JsonDeserialize(using = IconDeserializer::class)
    sealed interface Icon {
        data class Custom(
            val name: String,
            val fallbackIcon: Predefined = Predefined.UNKNOWN
        ) : Icon {
            /**
             * The prefix check is case-sensitive, so "custom-heart" passes and "Custom-heart"
             * throws IllegalArgumentException.
             */
            init {
                require(name.startsWith(prefix = PREFIX, ignoreCase = false)) {
                    "The custom icon name `$name` should start with `$PREFIX` prefix."
                }
            }

            companion object {
                const val PREFIX = "custom-"
            }
        }

        /**
         * This annotation has no deserializer class, so Predefined keeps plain enum handling and
         * readValue in deserializePredefined resolves the JsonProperty names.
         */
        @JsonDeserialize
        enum class Predefined : Icon {
            @JsonProperty("bookmark") BOOKMARK,
            @JsonProperty("bubble") BUBBLE,
            @JsonProperty("calendar") CALENDAR,
            @JsonProperty("cart") CART,
            @JsonProperty("chess-horse") CHESS_HORSE,
            @JsonProperty("clock") CLOCK,
            @JsonProperty("contact") CONTACT,
            @JsonProperty("download") DOWNLOAD,
            @JsonProperty("envelope") ENVELOPE,
            @JsonProperty("envelope-news") ENVELOPE_NEWS,
            @JsonProperty("envelope-open") ENVELOPE_OPEN,
            @JsonProperty("first-news") FIRST_NEWS,
            @JsonProperty("football") FOOTBALL,
            @JsonProperty("gallery") GALLERY,
            @JsonProperty("gear") GEAR,
            @JsonProperty("grid") GRID,
            @JsonProperty("headphones") HEADPHONES,
            @JsonProperty("heart") HEART,
            @JsonProperty("heart-outline") HEART_OUTLINE,
            @JsonProperty("house") HOUSE,
            @JsonProperty("images-text") IMAGES_TEXT,
            @JsonProperty("laptop") LAPTOP,
            @JsonProperty("link") LINK,
            @JsonProperty("list") LIST,
            @JsonProperty("magnifier") MAGNIFIER,
            @JsonProperty("microphone") MICROPHONE,
            @JsonProperty("news") NEWS,
            @JsonProperty("newspaper") NEWSPAPER,
            @JsonProperty("search") SEARCH,
            @JsonProperty("sudoku") SUDOKU,
            @JsonProperty("tools") TOOLS,
            @JsonProperty("user") USER,
            @JsonProperty("user-with-gear") USER_WITH_GEAR,
            @JsonProperty("user-with-paper") USER_WITH_PAPER,
            @JsonProperty("video") VIDEO,
            @JsonProperty("web") WEB,
            @JsonProperty("youtube") YOUTUBE,
            /**
             * Named by JsonEnumDefaultValue as the enum default; IconDeserializer also returns it
             * directly on any failure.
             */
            @JsonEnumDefaultValue UNKNOWN,
        }
    }

    class IconDeserializer : JsonDeserializer<Icon>() {
        /**
         * Quoting the name gives a one-token JSON string, so the codec maps it through the enum
         * names, for example "heart-outline" to HEART_OUTLINE. Any exception yields UNKNOWN.
         */
        private fun deserializePredefined(p: JsonParser, name: String): Icon.Predefined {
            return runCatching {
                val value = "\"$name\""
                val parser = p.codec.factory.createParser(value)
                p.codec.readValue(parser, Icon.Predefined::class.java)
            }.getOrDefault(Icon.Predefined.UNKNOWN)
        }

        override fun deserialize(p: JsonParser, ctxt: DeserializationContext): Icon {
            return runCatching {
                // Only a VALUE_STRING token is read; a number, null, object or array gives null,
                // which maps to UNKNOWN below.
                val valueString = p.takeIf { it.currentToken == JsonToken.VALUE_STRING }?.valueAsString
                when {
                    valueString.isNullOrEmpty() -> Icon.Predefined.UNKNOWN
                    // For example, "custom-football" gives Custom("custom-football", FOOTBALL),
                    // and "custom-foo" gives a fallback of UNKNOWN.
                    valueString.startsWith(Icon.Custom.PREFIX) -> Icon.Custom(
                        name = valueString,
                        fallbackIcon = deserializePredefined(
                            p = p,
                            name = valueString.removePrefix(Icon.Custom.PREFIX)
                        )
                    )
                    else -> deserializePredefined(p, valueString)
                }
            }.getOrDefault(Icon.Predefined.UNKNOWN)
        }
    }

    data class CustomTabProperties @JsonCreator constructor(
        @JsonProperty("url") val url: String,
        @JsonProperty("show_browser_navigator") val showBrowserNavigator: Boolean,
        @JsonProperty("enable_js_bridge") val enableJsBridge: Boolean,
        @JsonProperty("extra_http_headers") val extraHttpHeaders: List<@JvmSuppressWildcards String>,
    )

    enum class TabPageType {
        @JsonProperty("start") START,
        @JsonProperty("archive") ARCHIVE,
        @JsonProperty("my-content") MY_CONTENT,
        @JsonProperty("title-page") TITLE_PAGE,
        @JsonProperty("podcasts") PODCASTS,
        @JsonProperty("settings") SETTINGS,
        @JsonProperty("custom") CUSTOM,
        @JsonEnumDefaultValue UNKNOWN,
    }
}
