package se.synenia.media.reader.web.model

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.synenia.media.audio.service.AudioService

/** The audio a web page asks about */
@Serializable
data class AudioId(@SerialName("id") val id: String)

/** Whether [this] is the id of audio a web page handed over, not of an article's audio */
@OptIn(ExperimentalContracts::class)
fun String?.isWebViewAudioId(): Boolean {
    contract { returns(true) implies (this@isWebViewAudioId != null) }
    return !isNullOrBlank() && !startsWith(AudioService.AUDIO_QUEUE_ITEM_TEMP_ID_PREFIX)
}
