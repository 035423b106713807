package se.synenia.prenly.domain.model

/** A time back from today, as an ISO 8601 period ([offset], e.g. "P1Y"). */
data class Duration(val offset: String) {
    companion object {
        /**
         * Static so Java can call Duration.year(n) directly; year(2) gives "P2Y".
         */
        @JvmStatic
        fun year(years: Int): Duration = Duration("P${years}Y")
    }
}
