package se.synenia.media.reader.screens.archive.datasource.items;

import se.synenia.prenly.domain.model.IssueIdentifier;

/** One item the archive's paging sources load: an issue, or an article or page that a search hit. */
public interface SearchSourceItem {

    /** The issue the item is or belongs to. */
    IssueIdentifier getIssueIdentifier();
}
