/*
 * Models a bridge failure reply, tagged by type and requestId, carrying an Error as its payload.
 */
package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JsBridgeErrorResponse(
    @SerialName("type") override val type: String?,
    @SerialName("requestId") override val requestId: String?,
    @SerialName("error") override val payload: Error) :
    JsBridgeMessage<JsBridgeErrorResponse.Error> {

    @Serializable
    data class Error(@SerialName("code") val code:String, @SerialName("message") val message:String? = null)
}
