/*
 * Pairs a map from title id to whether the archive search takes that title with a flag saying
 * whether every title was selected. The constructor is private, so the two factory methods are the
 * only way to build one, and they differ only in that flag.
 */
package se.synenia.media.reader.archivefiltermanager;

import java.util.HashMap;
import java.util.Map;

/** The archive's titles by id, each with whether the search takes it; all titles selected is kept as such. */
public final class ArchiveFilterTitles {
    private final Map<String, Boolean> archiveFilterTitles;
    private final boolean allTitlesSelected;

    private ArchiveFilterTitles(Map<String, Boolean> archiveFilterTitles, boolean allTitlesSelected) {
        // The caller's map is copied, so later changes to it do not reach this instance; the
        // getter hands out this copy itself.
        this.archiveFilterTitles = new HashMap<>(archiveFilterTitles);
        this.allTitlesSelected = allTitlesSelected;
    }

    public static ArchiveFilterTitles allTitlesSelected(Map<String, Boolean> archiveFilterTitles) {
        return new ArchiveFilterTitles(archiveFilterTitles, true);
    }

    public static ArchiveFilterTitles someTitlesSelected(Map<String, Boolean> archiveFilterTitles) {
        return new ArchiveFilterTitles(archiveFilterTitles, false);
    }

    public Map<String, Boolean> getArchiveFilterTitles() {
        return archiveFilterTitles;
    }

    public boolean isAllTitlesSelected() {
        return allTitlesSelected;
    }
}
