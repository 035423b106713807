package se.synenia.media.reader.web.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** A request of a web page; its data is read according to its type */
@Serializable
data class JsBridgeRequest(
    @SerialName("type") override val type: String,
    @SerialName("requestId") override val requestId: String? = null,
    @SerialName("data") override val payload: JsonElement? = null,
) : JsBridgeMessage<JsonElement>
