/*
 * Keeps a context token, its expiry time and the user token it was issued under in a private
 * SharedPreferences file, and serves them to the API layer through the storage interface it
 * implements. Reads fall back to an empty string or zero when nothing is stored. The Prenly token
 * is always read from Preferences at call time rather than from this file.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.content.SharedPreferences

import se.synenia.media.reader.activity.SyneniaReaderApplication

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider as ContextTokenStorage

object RepositoryContextTokenStorageProvider : ContextTokenStorage {
  private const val PREF_CONTEXT_TOKEN = "ContextToken"
  private const val KEY_USER_TOKEN = "UserToken"
  private const val KEY_TOKEN = "ContextToken"
  private const val KEY_TOKEN_EXPIRE_DATE = "TokenExpireDate"

  /**
   * Created on the first access to this object, so the application context must already be
   * available by then.
   */
  val preferences: SharedPreferences = createPreference(SyneniaReaderApplication.context)

  private fun createPreference(context: Context): SharedPreferences {
    return context.getSharedPreferences(PREF_CONTEXT_TOKEN, Context.MODE_PRIVATE)
  }

  override fun clearCacheTokenInfo() {
    preferences.edit().clear().apply()
  }

  override fun getTokenExpirationDate(): Long {
    return preferences.getLong(KEY_TOKEN_EXPIRE_DATE, 0)
  }

  override fun getContextToken(): String {
    return preferences.getString(KEY_TOKEN, "") ?: ""
  }

  override fun getPrenlyToken(): String {
    return Preferences.getPrenlyToken()
  }

  override fun getUserToken(): String {
    return preferences.getString(KEY_USER_TOKEN, "") ?: ""
  }

  override fun saveContextTokenInfo(tokenValue: String, expires: Long) {
    // The Prenly token current at save time is recorded as the user token, and all three values
    // are written in one edit.
    preferences.edit().putString(KEY_TOKEN, tokenValue)
      .putString(KEY_USER_TOKEN, Preferences.getPrenlyToken())
      .putLong(KEY_TOKEN_EXPIRE_DATE, expires).apply()
  }
}
