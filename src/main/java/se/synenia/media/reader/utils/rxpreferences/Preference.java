package se.synenia.media.reader.utils.rxpreferences;

import android.content.SharedPreferences;

import io.reactivex.rxjava3.core.Observable;

/**
 * One value kept in SharedPreferences under a key, with its default, readable as a stream.
 */
public final class Preference<T> {

    interface Adapter<T> {
        T get(String key, SharedPreferences preferences, T defaultValue);

        void set(String key, T value, SharedPreferences.Editor editor);
    }

    private final SharedPreferences preferences;
    private final String key;
    private final T defaultValue;
    private final Adapter<T> adapter;
    private final Observable<String> keyChanges;

    Preference(SharedPreferences preferences, String key, T defaultValue, Adapter<T> adapter,
               Observable<String> keyChanges) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.adapter = adapter;
        this.keyChanges = keyChanges;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return adapter.get(key, preferences, defaultValue);
    }

    /**
     * Stores the value; null removes the key so that the default is read again.
     */
    public void setValue(T value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            adapter.set(key, value, editor);
        }
        editor.apply();
    }

    /**
     * The current value, then the value after each change of the key.
     */
    public Observable<T> asObservable() {
        return keyChanges.filter(key::equals)
                .startWithItem(key)
                .map(changedKey -> getValue());
    }
}
