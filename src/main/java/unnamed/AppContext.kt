package unnamed

/** Refreshes the cached titles, e.g. once a new start page configuration has loaded. */
interface TitleCacheUpdateTrigger {
    fun forceTitleCacheUpdate()
}

/**
 * The app's configuration repository: where the app configuration is stored ([appConfigStore], also the
 * [configurationCache]), the API configuration it sets ([configurationHolder]) and the REST API it comes from.
 */
class AppContext(
    @JvmField val appConfigStore: StorageUtilsProvider,
    @JvmField val restApiHolder: ApiProvider,
    @JvmField val configurationHolder: ConfigurationHolder,
    @JvmField val appVariantConfiguration: AppVariantConfig,
    @JvmField val titleCache: TitleCacheUpdateTrigger,
) {
    val configurationCache: StorageUtilsProvider
        get() = appConfigStore
}
