package unnamed

import java.io.File
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenly.domain.consentmanagement.NoCmp
import se.synenia.prenly.domain.consentmanagement.PrenlyCmp
import se.synenia.prenly.domain.model.UserPass
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.prenlyapi.api.RestApiFactory
import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO
import se.synenia.storage.model.appconfig.AppConfigurationStorage

/** How a configuration from the server is mapped, stored and put in force. */
class AppConfigurationUpdaterTest {
    private val storage = MemoryStorage()
    /**
     * The holder is shared across update calls, so the state the update writes can be read in the
     * tests.
     */
    private val holder = ConfigurationHolder(StandInApiConfiguration("http://127.0.0.1:1", storage))
    private var titleCacheUpdates = 0

    private fun update(useCmp: Boolean, edit: (String) -> String = { it }): AppConfiguration {
        // The path is relative to the working directory; replacing the placeholder makes the
        // mapped urls point at content.example.
        val text = edit(File("stubs/contentserver/data/configuration.json").readText().replace("{{base_url}}", "https://content.example"))
        val apiProvider = object : ApiProvider {
            override val configSource = holder
            // lazy builds the API from the holder's state at first use rather than when the
            // provider is created.
            override val restApi = lazy {
                RestApiFactory.createApi(holder.state.value, NoContextTokens, OkHttpClient())
            }
        }
        val appContext = AppContext(storage, apiProvider, holder, TestVariantConfig(useCmp), object : TitleCacheUpdateTrigger {
            override fun forceTitleCacheUpdate() {
                titleCacheUpdates++
            }
        })
        // The updater's result is cast to AppConfiguration for the checks below.
        return AppConfigurationUpdater(appContext).apply(JsonMapperProvider.get().readValue(text, AppConfigurationTO::class.java))
            as AppConfiguration
    }

    @Test
    fun configurationIsStoredAsItWasMappedAndPutInForce() {
        val configuration = update(useCmp = true)

        assertTrue(configuration.cmp is PrenlyCmp)
        // The stored version code must be the one the configuration file carries.
        assertEquals(2024060190, storage.appConfigVersionCode)
        assertTrue(storage.sharing)
        val stored = Json.getDefaultJson().decodeFromString(AppConfigurationStorage.serializer(), storage.appConfig!!)
        // Decoding the stored JSON and mapping it back gives the same configuration, except that
        // fromServer is false.
        assertEquals(configuration.copy(fromServer = false), AppConfigurationStorageMapper.toAppConfig(stored))
        // The update puts the filled-in base url into the holder as the context token server's
        // url.
        assertEquals("https://content.example", holder.state.value.contextTokenInfo?.apiUrl)
    }

    @Test
    fun appWithoutCmpIgnoresTheConfiguredOneAndRequiredLoginForcesLogin() {
        // Turns the auth block's required flag on by plain text replacement, which depends on the
        // file's exact spacing.
        val configuration = update(useCmp = false) { it.replace("\"required\": false", "\"required\": true") }

        assertTrue(configuration.cmp is NoCmp)
        assertTrue(configuration.auth is UserPass)
        assertTrue(configuration.forceLoginConfiguration is ForceLoginConfiguration.Enabled)
    }
}
