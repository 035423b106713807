/*
 * Implements the repository's storage interface. Issue, title group and app config files go to
 * StorageUtils, and user settings go to Preferences. The app config's update time and version code
 * are kept in this object's own private "Cache" preferences. Saving a config writes the file and
 * then records both values. Clearing the config or marking it stale resets them to zero, which is
 * also what is returned when nothing was ever saved.
 */
package se.synenia.media.reader.utils

import android.content.Context
import android.content.SharedPreferences

import java.io.IOException

import org.joda.time.LocalDate

import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.thread.Dispatch
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.JsonInputException
import se.synenia.prenly.domain.model.User

import unnamed.StorageUtilsProvider

object RepositoryStorageUtilsProvider : StorageUtilsProvider {
  private var preferences: SharedPreferences? =
    SyneniaReaderApplication.context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

  private const val PREFERENCES_NAME = "Cache"
  private const val KEY_APP_CONFIG_UPDATED_AT = "AppConfig_UpdatedAt"
  private const val KEY_APP_CONFIG_UPDATED_AT_VERSION_CODE = "AppConfig_UpdatedAtVersionCode"

  @Throws(IOException::class, JsonInputException::class)
  override fun loadIssueFromDisk(issueIdentifier: IssueIdentifier): Issue? {
    return StorageUtils.loadIssueFromDisk(issueIdentifier)
  }

  override fun saveTitleGroupList(responseString: String) {
    StorageUtils.saveTitleGroupList(responseString)
  }

  /**
   * The metadata is written only after saveAppConfig returns, so an exception from the file write
   * leaves the previous timestamp and version code in place. The method returns whatever
   * saveAppConfig returns.
   */
  override fun saveAppConfigJson(appConfigurationString: String, timestamp: Long, versionCode: Int)
    = StorageUtils.saveAppConfig(appConfigurationString).also {
    preferences?.edit()
      ?.putLong(KEY_APP_CONFIG_UPDATED_AT, timestamp)
      ?.putInt(KEY_APP_CONFIG_UPDATED_AT_VERSION_CODE, versionCode)
      ?.apply()
  }

  override fun setGlobalEventData(globalEventData: Map<String, String>) {
    Preferences.setGlobalEventData(globalEventData)
  }

  override fun setSharingEnabled(isSharingEnabled: Boolean) {
    Preferences.setSharingEnabled(isSharingEnabled)
  }

  override fun setUserCheckDate() {
    Preferences.setUserCheckDate(LocalDate.now())
  }

  override fun setPrenlyToken(token: String) {
    Preferences.setPrenlyToken(token)
  }

  override fun setUser(user: User) {
    Preferences.setUser(user)
  }

  override fun saveIssueToDisk(
    identifier: IssueIdentifier,
    responseString: String,
    finalInfo: IssueInfo
  ) {
    // The write is handed to Dispatch.async.main and is keyed by finalInfo.identifier rather than
    // by the identifier argument.
    Dispatch.async.main { StorageUtils.saveIssueToDisk(finalInfo.identifier, responseString) }
  }

  override fun readAppConfigStoredMillis(): Long {
    // Returns 0 when no config was saved, after clearStoredAppConfig and after
    // setConfigurationCacheAsStale, so callers cannot tell these cases apart.
    return preferences!!.getLong(KEY_APP_CONFIG_UPDATED_AT, 0)
  }

  override fun readStoredAppConfig(): String? {
    return StorageUtils.loadAppConfig()
  }

  override fun readStoredAppConfigVersionCode(): Int {
    return preferences!!.getInt(KEY_APP_CONFIG_UPDATED_AT_VERSION_CODE, 0)
  }

  override fun clearStoredAppConfig() {
    // The stored file is deleted first, and then both metadata values are zeroed, so the readers
    // report that nothing is stored.
    StorageUtils.clearAppConfig()
    preferences!!.edit().putLong(KEY_APP_CONFIG_UPDATED_AT, 0)
      .putInt(KEY_APP_CONFIG_UPDATED_AT_VERSION_CODE, 0)
      .apply()
  }

  override fun updateCachedUserInfoVersionCode() {
    Preferences.updatedCachedUserInfoVersionCode()
  }

  override fun setConfigurationCacheAsStale() {
    // Only the timestamp is zeroed. The stored config file and its version code are left in place.
    preferences
      ?.edit()
      ?.putLong(KEY_APP_CONFIG_UPDATED_AT, 0)
      ?.apply()
  }

  fun setUserVisitedNotificationSettings(userVisitedNotificationSettings: Boolean) {
    Preferences.setUserVisitedNotificationSettings(userVisitedNotificationSettings)
  }

  fun userVisitedNotificationSettings(): Boolean {
    return Preferences.userVisitedNotificationSettings()
  }
}
