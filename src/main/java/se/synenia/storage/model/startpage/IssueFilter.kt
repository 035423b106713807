package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Picks issues published [amount] [interval]s ago. */
@Serializable
data class IssueFilter(
    @SerialName("interval") val interval: String = "year",
    @SerialName("amount") val amount: Int = 0,
)
