/*
 * Holds one home page load result together with its fetch flags.
 */
package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.StartPageData

data class HomePageConfiguration(
    val startPage: StartPageData? = null,
    val homeTabChecksum: String? = null,
    val error: Throwable? = null,
    val wasForcedFetch: Boolean,
    val fetchedOnline: Boolean
) {
    /**
     * Depends only on error, so startPage may be set at the same time.
     */
    fun isError(): Boolean {
        return error != null
    }
}
