/*
 * Lists three kinds of notification list rows: message, topics header and topic item.
 */
package se.synenia.media.reader.screens.settings.notifications

internal enum class ListItemType {
    NOTIFICATION_MESSAGE,
    TOPICS_HEADER,
    TOPIC_ITEM,
}
