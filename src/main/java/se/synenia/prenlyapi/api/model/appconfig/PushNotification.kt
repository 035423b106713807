/*
 * Holds the flag read from the show_topics_to_new_users JSON key.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class PushNotification(
    @JsonProperty("show_topics_to_new_users")
    val showTopicsToNewUsers: Boolean
)
