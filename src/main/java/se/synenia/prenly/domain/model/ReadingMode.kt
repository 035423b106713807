package se.synenia.prenly.domain.model

/** How an issue is read; an issue's `default_view` holds the name of one. */
enum class ReadingMode {
    HTML,
    REPLICA;

    companion object {
        /** The mode named [name], or null for none or an unknown name. */
        @JvmStatic
        fun valueFor(name: String?): ReadingMode? = entries.firstOrNull { it.name == name }
    }
}
