package unnamed

/** What the statistics reporters add to every event they send: the user and the customer number, when known. */
data class GlobalEventData(
    val userId: String?,
    val customerNumber: String?,
)
