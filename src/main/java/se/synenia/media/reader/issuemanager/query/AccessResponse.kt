/*
 * Access means no error is present, so the two checks are exact opposites.
 */
package se.synenia.media.reader.issuemanager.query

data class AccessResponse(
    val error: Throwable? = null
) {
    fun hasAccess(): Boolean = (error == null)

    fun hasError(): Boolean = (error != null)
}
