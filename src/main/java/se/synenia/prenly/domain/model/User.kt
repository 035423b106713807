package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The logged-in user's basic info; a user without an account id is no user. */
@Serializable
data class User(
    @SerialName("account_id") val accountId: String = "",
    @SerialName("firstname") val firstname: String? = null,
) {
    val isValid: Boolean
        get() = accountId.isNotBlank()
}
