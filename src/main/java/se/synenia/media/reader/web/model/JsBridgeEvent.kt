package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Something the app tells a web page unasked, e.g. that the user logged in */
@Serializable
data class JsBridgeEvent(
    @SerialName("type") override val type: String,
    @SerialName("data") override val payload: JsBridgeOutData?,
) : JsBridgeMessage<JsBridgeOutData> {
    @SerialName("requestId")
    override val requestId: String? = null
}
