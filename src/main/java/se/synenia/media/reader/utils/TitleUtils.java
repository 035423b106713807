package se.synenia.media.reader.utils;

import java.util.Collections;
import java.util.List;

import se.synenia.prenly.domain.model.Title;

/**
 * Default sort ordering of titles: by sort order first, and then in alphabetical order of name.
 */
public class TitleUtils {

    private TitleUtils() {
    }

    /**
     * Sorts in place: lower sort order first, with ties ordered by case-sensitive name. For
     * example, (1,"b") comes before (2,"a").
     */
    public static void sortTitles(List<Title> list) {
        Collections.sort(list, TitleUtils::compareByOrderThenName);
    }

    private static int compareByOrderThenName(Title a, Title b) {
        int result = a.getSortOrder() - b.getSortOrder();
        if (result != 0) {
            return result;
        }
        return a.getName().compareTo(b.getName());
    }
}
