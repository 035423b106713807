package se.synenia.media.reader.event;

/**
 * A media button of a slideshow was pressed: audio that plays should give way.
 */
public class MediaButtonEvent {
}
