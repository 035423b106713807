/*
 * Hands out typed Preference objects over one SharedPreferences file, all fed by one shared stream
 * of changed keys. That stream registers a change listener when its first subscriber arrives and
 * unregisters it when its last one leaves, because share() keeps one upstream subscription for all
 * of them. Each getter passes an anonymous adapter that reads and writes its own type, while
 * Preference handles defaults, removal and filtering by key.
 */
package se.synenia.media.reader.utils.rxpreferences;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.rxjava3.core.Observable;

/**
 * Reactive access to the values of one SharedPreferences file.
 */
public final class RxPreferences {
    private final SharedPreferences preferences;
    /**
     * Shared by every Preference built here, so any number of them subscribed at once use a single
     * listener.
     */
    private final Observable<String> keyChanges;

    public RxPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        this.keyChanges = Observable.<String>create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (changedPreferences, key) -> {
                        // A null key names no single preference, and Preference filters by key
                        // equality, so it is dropped rather than emitted.
                        if (key != null) {
                            emitter.onNext(key);
                        }
                    };
            // The cancellable captures the listener, so it stays strongly reachable while
            // subscribed, which matters because SharedPreferences keeps no strong reference to its
            // listeners. It also removes the listener when the stream is disposed.
            emitter.setCancellable(() -> preferences.unregisterOnSharedPreferenceChangeListener(listener));
            preferences.registerOnSharedPreferenceChangeListener(listener);
        }).share();
    }

    public Preference<Boolean> getBoolean(String key, Boolean defaultValue) {
        return new Preference<>(preferences, key, defaultValue, new Preference.Adapter<Boolean>() {
            @Override
            public Boolean get(String k, SharedPreferences p, Boolean d) {
                // Preference calls this only when the key is present, so the passed default rarely
                // decides the result.
                return p.getBoolean(k, d);
            }

            @Override
            public void set(String k, Boolean value, SharedPreferences.Editor editor) {
                editor.putBoolean(k, value);
            }
        }, keyChanges);
    }

    public Preference<Integer> getInt(String key, Integer defaultValue) {
        return new Preference<>(preferences, key, defaultValue, new Preference.Adapter<Integer>() {
            @Override
            public Integer get(String k, SharedPreferences p, Integer d) {
                return p.getInt(k, d);
            }

            @Override
            public void set(String k, Integer value, SharedPreferences.Editor editor) {
                editor.putInt(k, value);
            }
        }, keyChanges);
    }

    /**
     * A set of integers, stored as a string set of their decimal values.
     */
    public Preference<Set<Integer>> getIntegerSet(String key, Set<Integer> defaultValue) {
        return new Preference<>(preferences, key, defaultValue, new Preference.Adapter<Set<Integer>>() {
            @Override
            public Set<Integer> get(String k, SharedPreferences p, Set<Integer> d) {
                Set<Integer> values = new HashSet<>();
                // A missing set reads as empty. Each string must parse as an integer or
                // Integer.valueOf throws; for example {"3", "12"} reads as {3, 12}.
                for (String value : p.getStringSet(k, new HashSet<>())) {
                    values.add(Integer.valueOf(value));
                }
                return values;
            }

            @Override
            public void set(String k, Set<Integer> value, SharedPreferences.Editor editor) {
                // A fresh string set is built on each write, so {3, 12} is stored as {"3", "12"}.
                Set<String> values = new HashSet<>();
                for (Integer integer : value) {
                    values.add(String.valueOf(integer));
                }
                editor.putStringSet(k, values);
            }
        }, keyChanges);
    }
}
