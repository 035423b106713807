package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.AnySerializer

/** A start page component given by its name and params, as a title group holds them. */
@Serializable
data class ComponentHolder(
    @JvmField @SerialName("name") val name: String = "",
    @JvmField @SerialName("params") val params: LinkedHashMap<String, @Serializable(with = AnySerializer::class) Any?> = LinkedHashMap(),
)
