package se.synenia.media.reader.database;

/**
 * The stored title groups changed; holders of groups read them again from {@link TitleCache}.
 */
public class TitleGroupsUpdatedEvent {
}
