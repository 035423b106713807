/*
 * Serializable Jackson model of the current user's state, nesting basic user info and favorites;
 * unknown keys are ignored on read.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class MeTO : Serializable {

    @JsonProperty("is_logged_in")
    var isLoggedIn = false

    @JsonProperty("marketing_cloud_subscriber_key")
    var marketingCloudSubscriberKey: String? = null

    /**
     * Non-null defaults give callers empty nested objects rather than null when these keys are
     * missing.
     */
    @JsonProperty("basic_user_info")
    var basicUserInfo: BasicUserInfoTO = BasicUserInfoTO()

    /**
     * An empty map is left out of written JSON under NON_EMPTY.
     */
    @JsonProperty("global_event_data")
    var globalEventData: Map<String, String> = emptyMap()

    @JsonProperty("favorites")
    var favoritesTO: FavoritesTO = FavoritesTO()
}
