/*
 * Builds the shared Repository by handing RepositoryHolder this package's provider objects, plus a
 * user manager and an API state handler resolved from Koin.
 */
package se.synenia.media.reader.utils

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import se.synenia.media.reader.database.RepositoryIssueCacheProvider
import se.synenia.prenly.domain.model.Repository
import unnamed.ApiStateHandler
import unnamed.RepositoryHolder
import unnamed.UserManagerProvider

object RepositoryFactory : KoinComponent {
  fun obtainRepo(): Repository {
    // The Koin lookups run on every call, so both types must be registered before obtainRepo is
    // first called, or get throws.
    return RepositoryHolder.getRepository(
      issueInfoCacheProvider = RepositoryIssueCacheProvider,
      storageUtilsProvider = RepositoryStorageUtilsProvider,
      analyticsProvider = ReaderAnalyticsProvider,
      userManagerProvider = get<UserManagerProvider>(),
      apiStateHandler = get< ApiStateHandler>(),
      eventBusProvider = RepositoryEventBusProvider,
      cacheProvider = RepositoryCacheProvider,
      titleStorageProvider = RepositoryTitleStorageUtilsProvider
    )
  }
}
