/*
 * Content value tagged with its string kind; the value defaults to null.
 */
package se.synenia.prenly.domain.model

data class CustomContent(
    val type: StringType,
    val value: String? = null
) {
    enum class StringType {
        TEXT,
        URL,
        HTMLTEXT,
        UNKNOWN
    }
}
