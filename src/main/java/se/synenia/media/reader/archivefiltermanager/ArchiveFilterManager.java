package se.synenia.media.reader.archivefiltermanager;

/** The archive search's filters: which titles it searches, and the issue filters reset at each start. */
public interface ArchiveFilterManager {
    ArchiveFilterTitles getArchiveFilterTitles();

    void setArchiveFilterTitles(ArchiveFilterTitles archiveFilterTitles);

    void resetIssueFilters();
}
