package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

/** A message between a web page and the app's JavaScript bridge: its type, the request it answers and its data */
@Serializable
sealed interface JsBridgeMessage<D> {
    val type: String?
    val requestId: String?
    val payload: D?
}
