package se.synenia.prenly.domain.model

/**
 * The device's push registration: whether it is notified, its token, the topics it can subscribe
 * to and the titles whose new issues are downloaded on a silent push.
 */
data class PushRegistrationSettings(
    val notify: Boolean = false,
    val token: String? = null,
    val topics: List<Topic> = emptyList(),
    val silentPushTitleIds: List<Int> = emptyList(),
) {
    data class Topic(val id: Int, val name: String, val subscribed: Boolean)
}
