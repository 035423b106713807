/*
 * Abstracts where the selected title, the downloaded title list and the favorite title ids are
 * kept. Both the selection and the favorites can be read once or observed as a stream of changes.
 */
package se.synenia.media.reader.titlemanager.storage;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.prenly.domain.model.Title;

import io.reactivex.rxjava3.core.Observable;

public interface TitleStorage {
    UserTitleSelection getUserTitle();
    Observable<UserTitleSelection> observeUserTitle();
    void setUserTitle(UserTitleSelection selectedTitle);

    void saveTitleList(List<Title> titleList) throws IOException;

    /**
     * Favorites are held as a set of integer title ids, so adding the same id twice has no effect.
     */
    Set<Integer> getFavoriteTitles();
    void setFavoriteTitles(Set<Integer> favoriteTitles);
    Observable<Set<Integer>> favoritesStream();
}
