package se.synenia.prenlyapi.api.model.request

/** A duration offset sent as a query value, e.g. one of the `duration_offsets` of historical issues. */
class Duration private constructor(private val offset: String) {
    /**
     * The query value is the offset string exactly as it was given.
     */
    override fun toString(): String = offset

    companion object {
        @JvmStatic
        fun offset(offset: String): Duration = Duration(offset)
    }
}
