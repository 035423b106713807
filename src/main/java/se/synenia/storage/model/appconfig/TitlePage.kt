/*
 * Serializable title page flag that reads as disabled when "enabled" is absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class TitlePage (val enabled: Boolean = false)
