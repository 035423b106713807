/*
 * Holds the color settings for a forced-login screen as one immutable value: ten colors covering
 * the background, the headings, description and link text, and the primary and secondary buttons.
 * Each property defaults to a ColorStringValueWithDefaultColorResource built from null and the
 * matching ColorResourceIds entry, so a bare ForceLoginState() is complete without any input.
 */
package se.synenia.media.reader.forcelogin

import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import unnamed.ColorResourceIds

/**
 * Being a data class, it can be changed one color at a time through named arguments or copy(...),
 * and the other colors keep their defaults. Default expressions are evaluated on every
 * construction, so each instance gets fresh default objects.
 */
data class ForceLoginState(
    val backgroundColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginBackgroundColor
    ),
    val buttonBackgroundColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginButtonBackgroundColor
    ),
    val buttonBorderColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginButtonBorderColor
    ),
    val buttonTextColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginButtonTextColor
    ),
    val descriptionTextColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginDescriptionTextColor
    ),
    val headingTextColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginHeadingTextColor
    ),
    val linkTextColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginLinkTextColor
    ),
    val secondaryButtonBackgroundColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginSecondaryButtonBackgroundColor
    ),
    val secondaryButtonBorderColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginSecondaryButtonBorderColor
    ),
    val secondaryButtonTextColor: ColorStringValueWithDefaultColorResource = ColorStringValueWithDefaultColorResource(
        null, ColorResourceIds.forcedLoginSecondaryButtonTextColor
    )
)
