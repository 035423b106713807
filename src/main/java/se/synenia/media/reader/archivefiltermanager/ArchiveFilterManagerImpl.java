/*
 * Saves and restores which titles the archive is filtered by, keyed by title id as a string.
 * Preferences hold the selected ids, and an empty set stands for all titles. Reading merges that
 * set with the archive-visible titles from TitleCache, and writing collapses a full selection back
 * to the empty set. When nothing has been saved yet, titles preselected for the archive seed the
 * selection.
 */
package se.synenia.media.reader.archivefiltermanager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.prenly.domain.model.Title;

public class ArchiveFilterManagerImpl implements ArchiveFilterManager {

    @Override
    public ArchiveFilterTitles getArchiveFilterTitles() {
        Set<String> localArchiveFilterTitles;
        if (!Preferences.hasArchiveFilterTitles()) {
            localArchiveFilterTitles = getPreselectedArchiveTitles();
        } else {
            localArchiveFilterTitles = Preferences.getArchiveFilterTitles();
        }
        // An empty stored or preselected set means all titles, so every visible title is then
        // flagged true.
        boolean allSelected = localArchiveFilterTitles.isEmpty();
        Set<String> enabledTitles = getArchiveTitles();
        Map<String, Boolean> val = new HashMap<>();
        // For example, visible titles 1, 2, 3 and stored {"2"} give {1: false, 2: true, 3: false},
        // marked as some selected. Stored ids that are not visible in the archive are dropped.
        for (String key : enabledTitles) {
            val.put(key, localArchiveFilterTitles.contains(key));
        }
        ArchiveFilterTitles archiveFilterTitles;
        if (allSelected) {
            val = copyAndSetEnabledAllTitles(val, true);
            archiveFilterTitles = ArchiveFilterTitles.allTitlesSelected(val);
        } else {
            archiveFilterTitles = ArchiveFilterTitles.someTitlesSelected(val);
        }
        return archiveFilterTitles;
    }

    @Override
    public void resetIssueFilters() {
        Preferences.resetIssueFilters();
    }

    @Override
    public void setArchiveFilterTitles(ArchiveFilterTitles archiveFilterTitles) {
        Set<String> selectedSet = new HashSet<>();
        for (Map.Entry<String, Boolean> title : archiveFilterTitles.getArchiveFilterTitles().entrySet()) {
            if (title.getValue()) {
                selectedSet.add(title.getKey());
            }
        }
        // A full selection is saved as an empty set rather than the explicit ids, which is how
        // getArchiveFilterTitles reads it back.
        if (archiveFilterTitles.isAllTitlesSelected()) {
            Preferences.setArchiveFilterTitles(new HashSet<>());
        } else {
            Preferences.setArchiveFilterTitles(selectedSet);
        }
    }

    private Map<String, Boolean> copyAndSetEnabledAllTitles(Map<String, Boolean> archiveFilterTitles,
                                                            boolean enabled) {
        // The caller's map is changed in place before the copy is returned.
        for (Map.Entry<String, Boolean> title : archiveFilterTitles.entrySet()) {
            title.setValue(enabled);
        }
        return new HashMap<>(archiveFilterTitles);
    }

    private Set<String> getArchiveTitles() {
        Set<String> archiveTitles = new HashSet<>();
        Map<Integer, Title> titles = TitleCache.getTitles();
        // A null cache is treated as no titles, which gives an empty set.
        if (titles == null) {
            titles = new HashMap<>();
        }
        for (Title title : titles.values()) {
            if (title.isVisibleInArchive()) {
                archiveTitles.add(String.valueOf(title.getId()));
            }
        }
        return archiveTitles;
    }

    private Set<String> getPreselectedArchiveTitles() {
        Set<String> archiveTitles = new HashSet<>();
        Map<Integer, Title> titles = TitleCache.getTitles();

        if (titles == null) {
            titles = new HashMap<>();
        }

        for (Title title : titles.values()) {
            // For example, visible titles {1, 2} that are both preselected equal the full set and
            // become empty. With no visible titles both sets are empty, so all titles count as
            // selected.
            if (title.isVisibleInArchive() && title.getPreselectedInArchive()) {
                archiveTitles.add(String.valueOf(title.getId()));
            }
        }
        // An empty set stands for "all titles selected".
        if (archiveTitles.equals(getArchiveTitles())) {
            archiveTitles = new HashSet<>();
        }

        return archiveTitles;
    }
}
