/*
 * Event with no data; its type alone is the message posted.
 */
package se.synenia.media.reader.event;

public class UpdateComponentsEvent {
}
