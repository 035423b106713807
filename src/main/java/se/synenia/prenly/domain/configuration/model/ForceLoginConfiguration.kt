/*
 * Describes a forced-login setting as a closed choice: Disabled carries no data, while Enabled
 * carries styling colors.
 */
package se.synenia.prenly.domain.configuration.model

sealed interface ForceLoginConfiguration {
    data object Disabled : ForceLoginConfiguration

    /**
     * Each color is an optional string, covering the background, texts, links, and the primary and
     * secondary buttons.
     */
    data class Enabled(
        val backgroundColor: String?,
        val buttonBackgroundColor: String?,
        val buttonBorderColor: String?,
        val buttonTextColor: String?,
        val descriptionTextColor: String?,
        val headingTextColor: String?,
        val linkTextColor: String?,
        val secondaryButtonBackgroundColor: String?,
        val secondaryButtonBorderColor: String?,
        val secondaryButtonTextColor: String?
    ) : ForceLoginConfiguration
}
