/*
 * Holds push notification settings; topics are hidden from new users unless this is set to true.
 */
package se.synenia.prenly.domain.model

data class PushNotification(
    val showTopicsToNewUsers: Boolean = false
)
