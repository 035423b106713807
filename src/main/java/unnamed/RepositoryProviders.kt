package unnamed

import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.User

// What the repository needs from the app around it; the reader library implements each one.

/** The cached info of the issues the app knows. */
interface IssueCacheProvider {
    fun get(issueIdentifier: IssueIdentifier): IssueInfo?

    fun update(infoInfo: IssueInfo)
}

/** The files and preferences the repository reads and writes. */
interface StorageUtilsProvider {
    fun loadIssueFromDisk(issueIdentifier: IssueIdentifier): Issue?

    fun saveTitleGroupList(responseString: String)

    fun saveAppConfigJson(appConfigurationString: String, timestamp: Long, versionCode: Int)

    fun setGlobalEventData(globalEventData: Map<String, String>)

    fun setSharingEnabled(isSharingEnabled: Boolean)

    fun setUserCheckDate()

    fun setPrenlyToken(token: String)

    fun setUser(user: User)

    fun saveIssueToDisk(identifier: IssueIdentifier, responseString: String, finalInfo: IssueInfo)

    fun readAppConfigStoredMillis(): Long

    fun readStoredAppConfig(): String?

    fun readStoredAppConfigVersionCode(): Int

    fun clearStoredAppConfig()

    fun updateCachedUserInfoVersionCode()

    fun setConfigurationCacheAsStale()
}

/** Analytics events the repository reports. */
interface AnalyticsListener {
    fun purchaseValidationFailed(errorCode: Int)
}

/** Events the repository posts to the app. */
interface EventBusProvider {
    fun postUserInfoUpdated(user: User)

    fun postSharingUrl(sharingLink: String)

    fun postUserTokenUpdatedEvent(token: String)
}

/** The stored custom strings and when they were saved. */
interface CacheProvider {
    val customStrings: String?
    val customStringsSavedAt: Long

    fun saveCustomContent(stringResponse: String?)
}

/** Logs the user out on this device when the server no longer accepts the user's token. */
interface UserManagerProvider {
    fun logoutLocally()
}

/** Reacts to the server's state answers, e.g. an app version it no longer serves. */
interface ApiStateHandler {
    fun onAppVersionDeprecated()
}
