package se.synenia.media.reader.database;

import java.util.List;

import se.synenia.prenly.domain.model.Title;

/**
 * The list of titles was fetched (from storage or the server).
 */
public class TitleListUpdatedEvent {

    public final List<Title> titles;

    public TitleListUpdatedEvent(List<Title> titles) {
        this.titles = titles;
    }

}
