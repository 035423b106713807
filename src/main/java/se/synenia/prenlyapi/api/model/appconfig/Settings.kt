/*
 * Holds app settings read from JSON; accountDeleteUrl is nullable.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

data class Settings(
    @JsonProperty("account_delete_url")
    val accountDeleteUrl: String?,
)
