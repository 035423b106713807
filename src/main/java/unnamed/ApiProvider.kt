package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.synenia.prenlyapi.api.ContextTokenInfo
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.PrenlyApiConfigurationProvider
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider

/** The app's own API settings: client, device, user token and server. */
interface ApiConfiguration : PrenlyApiConfiguration {
    /** Base url of the legacy api/v2 calls and the media host. */
    val baseJsonRpcUrl: String

    override val contextTokenInfo: ContextTokenInfo?
        get() = null
}

/** The [base] settings with the context token server that the app configuration names. */
class AppApiConfiguration(
    private val base: ApiConfiguration,
    appConfiguration: AppConfiguration,
) : PrenlyApiConfiguration by base {
    override val contextTokenInfo: ContextTokenInfo? =
        appConfiguration.contextToken.apiUrl?.let { ContextTokenInfo(appConfiguration.contextToken.enabled, it) }
}

/** The API configuration in force: the base one until an app configuration has replaced it. */
class ConfigurationHolder(@JvmField val baseConfiguration: ApiConfiguration) : PrenlyApiConfigurationProvider {
    @JvmField
    val state = MutableStateFlow<PrenlyApiConfiguration>(baseConfiguration)

    override val apiConfigFlow: StateFlow<PrenlyApiConfiguration?>
        get() = state

    /** The configuration as it is when first asked for; its user token is read at each call. */
    val configuration: Lazy<PrenlyApiConfiguration> = lazy { state.value }
}

/** Gives the REST API for the configuration in force. */
interface ApiProvider {
    val configSource: ConfigurationHolder
    val restApi: Lazy<PrenlyRestApiImpl>
}

/** Builds the REST API again whenever the configuration in force has been replaced. */
class DefaultApiProvider(
    override val configSource: ConfigurationHolder,
    private val contextTokenStorage: ContextTokenStorageProvider,
) : ApiProvider {
    private var builtFor: PrenlyApiConfiguration? = null
    private var api: PrenlyRestApiImpl? = null

    override val restApi: Lazy<PrenlyRestApiImpl> = object : Lazy<PrenlyRestApiImpl> {
        override val value: PrenlyRestApiImpl
            get() = synchronized(this) {
                val configuration = configSource.state.value
                api.takeIf { builtFor === configuration }
                    ?: PrenlyRestApiImpl.getInstance(configuration, contextTokenStorage).also {
                        builtFor = configuration
                        api = it
                    }
            }

        override fun isInitialized(): Boolean = api != null
    }
}
