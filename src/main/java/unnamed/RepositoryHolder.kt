package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import se.synenia.prenly.domain.model.Repository

/**
 * Builds the one [Repository] of the app on first use; its [ApiProvider] comes from Koin. The custom strings
 * cache ([CacheProvider]) is not the repository's: the custom content repository gets it from Koin too.
 */
object RepositoryHolder : KoinComponent {
    @JvmStatic
    fun getRepository(
        issueInfoCacheProvider: IssueCacheProvider,
        storageUtilsProvider: StorageUtilsProvider,
        analyticsProvider: AnalyticsListener,
        userManagerProvider: UserManagerProvider,
        apiStateHandler: ApiStateHandler,
        eventBusProvider: EventBusProvider,
        @Suppress("UNUSED_PARAMETER") cacheProvider: CacheProvider,
        titleStorageProvider: FavoritesStore,
    ): Repository = synchronized(this) {
        PrenlyRepositoryImpl.instance ?: PrenlyRepositoryImpl(
            issueInfoCacheProvider, storageUtilsProvider, analyticsProvider, apiStateHandler, eventBusProvider,
            get(), userManagerProvider, titleStorageProvider,
        ).also { PrenlyRepositoryImpl.instance = it }
    }
}
