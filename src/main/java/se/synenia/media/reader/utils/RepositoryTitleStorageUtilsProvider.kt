/*
 * Forwards the repository's list of favorite title ids to Preferences for storage.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.content.SharedPreferences

import se.synenia.media.reader.activity.SyneniaReaderApplication

import unnamed.FavoritesStore

object RepositoryTitleStorageUtilsProvider : FavoritesStore {

  private const val PREFERENCES_NAME = "favorite_titles"
  /**
   * The file is opened on the first access to this object, using the application context.
   */
  private var preferences: SharedPreferences? =
    SyneniaReaderApplication.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

  override fun setLocalFavorites(titleIds: List<Int>) {
    Preferences.setFavoriteTitles(titleIds)
  }
}
