/*
 * Stores the title selection and favorites in SharedPreferences, using reactive wrappers so that
 * changes can be observed. The selection is kept as a single int in a private preferences file
 * named "TitleStorage". In that int, -1 stands for NotSelected. Favorites are kept as an integer
 * set under "favorite_titles" in the store returned by Preferences.getPreferences(), not in the
 * TitleStorage file. Saving the title list is passed through to StorageUtils.
 */
package se.synenia.media.reader.titlemanager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.utils.rxpreferences.Preference;
import se.synenia.media.reader.utils.rxpreferences.RxPreferences;
import se.synenia.prenly.domain.model.Title;

import io.reactivex.rxjava3.core.Observable;

public class TitleStoragePreferences implements TitleStorage {
    private static final String PREFERENCES_NAME = "TitleStorage";
    private static final String KEY_USER_SELECTED_TITLE = "UserSelectedTitle";

    private final Preference<Integer> userTitlePref;
    /**
     * This field is initialised when the object is built, so it does not depend on the Context
     * passed to the constructor. It falls back to an empty set when nothing has been saved yet.
     */
    private Preference<Set<Integer>> favoriteTitlesPref = new RxPreferences(Preferences.getPreferences())
            .getIntegerSet("favorite_titles", new HashSet<>());

    public TitleStoragePreferences(final Context context) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // When no selection has been saved, the default of -1 makes getUserTitle return
        // NotSelected.
        userTitlePref = new RxPreferences(preferences).getInt(KEY_USER_SELECTED_TITLE, -1);
    }

    /**
     * Static entry point that turns a raw stored int into a selection, using the given instance's
     * mapping.
     */
    public static UserTitleSelection selectionFromValue(TitleStoragePreferences titleStoragePreferences, int value) {
        return titleStoragePreferences.convertValueToUserTitleSelection(value);
    }

    /**
     * For example, 42 maps to SelectedTitle(42) and -1 maps to NotSelected. Each call creates a
     * new object.
     */
    private UserTitleSelection convertValueToUserTitleSelection(int value) {
        if (value == -1) {
            return new UserTitleSelection.NotSelected();
        }
        return new UserTitleSelection.SelectedTitle(value);
    }

    @Override
    public UserTitleSelection getUserTitle() {
        return convertValueToUserTitleSelection(userTitlePref.getValue());
    }

    @Override
    public Observable<UserTitleSelection> observeUserTitle() {
        // Every stored value the preference emits goes through the same -1 mapping as
        // getUserTitle.
        return userTitlePref.asObservable()
                .map(this::convertValueToUserTitleSelection);
    }

    @Override
    public void setUserTitle(final UserTitleSelection selectedTitle) {
        // A NotSelected choice writes null. Any other implementation, or a null argument, leaves
        // the stored value unchanged.
        if (selectedTitle instanceof UserTitleSelection.NotSelected) {
            userTitlePref.setValue(null);
        } else if (selectedTitle instanceof UserTitleSelection.SelectedTitle) {
            userTitlePref.setValue(((UserTitleSelection.SelectedTitle) selectedTitle).titleId);
        }
    }

    @Override
    public void saveTitleList(List<Title> titleList) throws IOException {
        StorageUtils.saveTitleList(titleList);
    }

    @Override
    public Set<Integer> getFavoriteTitles() {
        return favoriteTitlesPref.getValue();
    }

    @Override
    public void setFavoriteTitles(Set<Integer> favoriteTitles) {
        favoriteTitlesPref.setValue(favoriteTitles);
    }

    @Override
    public Observable<Set<Integer>> favoritesStream() {
        return favoriteTitlesPref.asObservable();
    }
}
