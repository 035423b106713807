/*
 * JSON carrier sending a single token string out through the JS bridge.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserDataJwt(
    @SerialName("jwt")
    val jwt: String,
) : JsBridgeOutData
