package se.synenia.prenlyapi.api.model.request

/** A list sent as one query parameter: its items joined by commas. */
class CommaSeparatedList<T>(private val items: List<T>) {
    override fun toString(): String = items.joinToString(",")
}
