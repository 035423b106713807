package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Picks issues published [amount] [interval]s ("day", "week", "month", "year") ago. */
@Serializable
data class IssueFilter(
    @SerialName("interval") val interval: String = "year",
    @SerialName("amount") val amount: Int = 0,
) {
    /** The filter as the server takes it in a `historic_collection` request. */
    fun filterMap(): Map<String, Any> = mapOf("interval" to interval, "amount" to amount)
}
