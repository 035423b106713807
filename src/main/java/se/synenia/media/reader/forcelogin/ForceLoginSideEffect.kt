/*
 * Closed set of force-login side effects, sealed for exhaustive when-matching; only
 * OpenExternalUrl carries data, a URL string.
 */
package se.synenia.media.reader.forcelogin

sealed class ForceLoginSideEffect {
    data class OpenExternalUrl(val url: String) : ForceLoginSideEffect()
    data object Finish : ForceLoginSideEffect()
    data object OpenCMP : ForceLoginSideEffect()
    data object RunAuthFlow : ForceLoginSideEffect()
    data object ShowExplanationDialog : ForceLoginSideEffect()
}
