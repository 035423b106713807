/*
 * Immutable upgrade state holding one Boolean flag that defaults to false.
 */
package se.synenia.media.reader.app.upgrade

data class AppUpgradeState(
	val hasAskedFlexibleUpdate: Boolean = false,
)
