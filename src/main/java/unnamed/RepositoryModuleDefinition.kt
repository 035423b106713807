/*
 * Registers the repository layer's singletons with Koin and wires them into one chain. The API
 * configuration goes into a ConfigurationHolder. The holder and the context token storage build
 * the REST API provider. AppContext is built from the holder and that provider. The custom content
 * repository then takes AppContext together with the custom strings source. Each definition is
 * created once, so every class that injects one of these types shares the same instance.
 */
package unnamed

import okhttp3.OkHttpClient
import org.koin.core.annotation.Module
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider

/**
 * The repository layer's Koin definitions: the API configuration in force, the REST API built from it, the
 * app's configuration repository, the custom strings and the HTTP client the REST API is built on.
 */
@Module
class RepositoryModuleDefinition {

    @Single
    fun configurationHolder(apiConfiguration: ApiConfiguration): ConfigurationHolder =
        ConfigurationHolder(apiConfiguration)

    /**
     * Besides its own type, the provider is registered as ApiProvider, which is the type
     * appContext asks for.
     */
    @Single(binds = [ApiProvider::class])
    fun apiProvider(
        configurationHolder: ConfigurationHolder,
        contextTokenStorage: ContextTokenStorageProvider,
    ): DefaultApiProvider = DefaultApiProvider(configurationHolder, contextTokenStorage)

    @Single
    fun appContext(
        storageUtilsProvider: StorageUtilsProvider,
        apiProvider: ApiProvider,
        configurationHolder: ConfigurationHolder,
        appVariantConfig: AppVariantConfig,
        titleCacheUpdateTrigger: TitleCacheUpdateTrigger,
        cmpUpdater: CmpUpdater,
        mediaHostHandler: MediaHostHandler,
    ): AppContext = AppContext(
        storageUtilsProvider, apiProvider, configurationHolder, appVariantConfig, titleCacheUpdateTrigger,
        cmpUpdater, mediaHostHandler,
    )

    /**
     * A default OkHttpClient that is only found by injecting it under this name qualifier.
     */
    @Single
    @Named("PrenlyApi")
    fun prenlyApiHttpClient(): OkHttpClient = OkHttpClient()

    @Single
    fun customStringsSource(cacheProvider: CacheProvider): CustomStringsSource = CustomStringsSource(cacheProvider)

    /**
     * The AppContext singleton is what fills the configurationRepository parameter here.
     */
    @Single
    fun customContentRepository(
        repository: Repository,
        configurationRepository: AppContext,
        localesResolver: LocalesResolver,
        customStringsSource: CustomStringsSource,
    ): CustomContentRepository =
        CustomContentRepository(repository, configurationRepository, localesResolver, customStringsSource)
}
