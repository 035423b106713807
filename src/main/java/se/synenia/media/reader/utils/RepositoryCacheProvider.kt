/*
 * Satisfies the cache interface by passing custom strings, their save time and new saves to a
 * single CacheManager. The manager is built from SyneniaReaderApplication.context when this object
 * is first initialized, so that context needs to be available by then.
 */
package se.synenia.media.reader.utils

import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.net.cache.CacheManager

import unnamed.CacheProvider

object RepositoryCacheProvider : CacheProvider {
  private val cacheManager = CacheManager(SyneniaReaderApplication.context)
  override val customStrings: String?
    get() = cacheManager.customStrings
  override val customStringsSavedAt: Long
    get() {
     return cacheManager.customStringsSavedAt
    }

  override fun saveCustomContent(stringResponse: String?) {
    cacheManager.saveCustomContent(stringResponse)
  }
}
