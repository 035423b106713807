/*
 * Closed set of force-login screen button clicks, sealed so when-expressions over them can be
 * exhaustive.
 */
package se.synenia.media.reader.forcelogin

sealed class ForceLoginScreenAction {
    data object LoginButtonClicked : ForceLoginScreenAction()
    data object ExplanationButtonClicked : ForceLoginScreenAction()
    /**
     * Only action that carries a payload.
     */
    data class CreateAccountButtonClicked(val url: String) : ForceLoginScreenAction()
    data object IntegritySettingsButtonClicked : ForceLoginScreenAction()
}
