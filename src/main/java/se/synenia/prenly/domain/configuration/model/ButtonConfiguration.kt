/*
 * Wraps button theme colors, using a default ThemeConfig.ButtonColors() when none are passed.
 */
package se.synenia.prenly.domain.configuration.model

import se.synenia.prenly.domain.model.color.ThemeConfig

data class ButtonConfiguration(
    val colors: ThemeConfig.ButtonColors = ThemeConfig.ButtonColors()
)
