package se.synenia.media.reader.web.model

import kotlinx.serialization.Serializable

/** The data the app sends a web page in an answer or event */
@Serializable
sealed interface JsBridgeOutData
