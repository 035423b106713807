/*
 * Jackson-mapped user info that keeps only account_id, empty when absent; other JSON keys are
 * ignored.
 */
package se.synenia.prenlyapi.api.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
class BasicUserInfoTO : Serializable {
    @JsonProperty("account_id")
    var accountId: String = ""
}
