package se.synenia.media.reader.net.cache

import android.content.Context

/** Keeps the custom strings the content server gave last (as their JSON) and when they were saved. */
class CacheManager(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    val customStrings: String?
        get() = preferences.getString(KEY_CUSTOM_STRINGS, null)

    /** When the custom strings were saved, in epoch milliseconds; 0 when there are none. */
    val customStringsSavedAt: Long
        get() = preferences.getLong(KEY_CUSTOM_STRINGS_SAVED_AT, 0)

    fun saveCustomContent(customStrings: String?) {
        preferences.edit()
            .putString(KEY_CUSTOM_STRINGS, customStrings)
            .putLong(KEY_CUSTOM_STRINGS_SAVED_AT, System.currentTimeMillis())
            .apply()
    }

    private companion object {
        const val PREFERENCES_NAME = "custom_content_cache"
        const val KEY_CUSTOM_STRINGS = "custom_strings"
        const val KEY_CUSTOM_STRINGS_SAVED_AT = "custom_strings_saved_at"
    }
}
