/*
 * Models a device's push registration settings as read from and written to JSON, with unknown
 * fields ignored at every level. The token and provider may be null, while topics and silent-push
 * title ids are lists.
 */
package se.synenia.prenlyapi.api.model.device

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PushRegistrationSettingsTO @JsonCreator constructor(
    @get:JsonProperty("notify") val notify: Boolean,
    @get:JsonProperty("token") val token: String?,
    @get:JsonProperty("provider") val provider: Provider?,
    @get:JsonProperty("topics") val topics: List<Topic>,
    @get:JsonProperty("silent_push_title_ids") val silentPushTitleIds: List<Int>
) {
    /**
     * Each topic carries its own subscribed flag, so one list can hold both subscribed and
     * unsubscribed topics.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Topic @JsonCreator constructor(
        @get:JsonProperty("id") val id: Int,
        @get:JsonProperty("name") val name: String,
        @get:JsonProperty("subscribed") val subscribed: Boolean
    )

    /**
     * UNKNOWN is used for unrecognised provider strings only when the Jackson mapper is set to
     * read unknown enum values as the default.
     */
    enum class Provider {
        @JsonProperty("fcm") FCM,
        @JsonEnumDefaultValue UNKNOWN
    }
}
