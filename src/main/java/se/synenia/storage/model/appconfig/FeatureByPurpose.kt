package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The features that each purpose of consent allows. */
@Serializable
data class FeatureByPurpose(
    @SerialName("necessary") val necessary: List<String> = emptyList(),
    @SerialName("functional") val functional: List<String> = emptyList(),
    @SerialName("analytical") val analytical: List<String> = emptyList(),
    @SerialName("marketing") val marketing: List<String> = emptyList(),
)
