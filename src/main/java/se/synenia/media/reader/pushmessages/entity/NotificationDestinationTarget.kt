/*
 * Models where a notification leads when opened, decoded by kotlinx.serialization through a custom
 * serializer. It is either a plain deep link under deeplink_url, or a custom tab under custom_tab
 * that carries a base URL and a go-to URL. Both variants expose one uri to navigate to; for a
 * custom tab that uri is the go-to URL.
 */
package se.synenia.media.reader.pushmessages.entity

import android.net.Uri
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = NotificationDestinationTargetSerializer::class)
sealed interface NotificationDestinationTarget {
    val uri: Uri

    @Serializable
    data class Deeplink(
        @SerialName(Deeplink.NAME_DEEPLINK_URL)
        @Serializable(with = UriSerializer::class)
        override val uri: Uri,
    ) : NotificationDestinationTarget {
        companion object {
            const val NAME_DEEPLINK_URL = "deeplink_url"
        }
    }

    @Serializable
    data class CustomTab(
        @SerialName(CustomTab.NAME_CUSTOM_TAB)
        private val data: Data,
    ) : NotificationDestinationTarget {
        override val uri: Uri
            get() = data.goToUri

        val baseUri: Uri
            get() = data.baseUri

        companion object {
            const val NAME_CUSTOM_TAB = "custom_tab"
        }

        @Serializable
        data class Data(
            @SerialName("base_url")
            @Serializable(with = UriSerializer::class)
            val baseUri: Uri,
            @SerialName("goto_url")
            @Serializable(with = UriSerializer::class)
            val goToUri: Uri,
        ) {
            init {
                val contentUri = goToUri
                require(contentUri.isAbsolute) {
                    "Custom tab URI should be absolute. URI: '$goToUri'"
                }
                require(baseUri.host == contentUri.host) {
                    "Base '$baseUri' and goTo '$goToUri' URLs don't have the same FQDN"
                }
            }
        }
    }
}
