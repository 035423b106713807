/*
 * Supplies API settings from the app variant config, stored preferences and the device UUID,
 * registered in Koin as a single instance bound to ApiConfiguration. Every property is recomputed
 * on each read, so a changed token or variant config shows up without recreating the instance.
 */
package se.synenia.media.reader.utils

import org.koin.core.annotation.Single
import se.synenia.media.reader.base.generic.extension.ensureEndsWith
import se.synenia.media.reader.base.generic.extension.nullIfEmpty
import se.synenia.media.reader.device.DeviceUuidFactory
import unnamed.ApiConfiguration
import unnamed.AppVariantConfig

@Single(binds = [ApiConfiguration::class])
class DefaultApiConfiguration(
    private val deviceUuidFactory: DeviceUuidFactory,
    private val appVariantConfig: AppVariantConfig
) : ApiConfiguration {
    override val authorizationToken: String
        get() = Preferences.getPrenlyToken()

    override val baseRestUrl: String
        get() = appVariantConfig.customContentUrl.nullIfEmpty() ?: BASE_URL

    override val baseJsonRpcUrl: String
        get() = baseRestUrl.ensureEndsWith('/') + API_PATH_V2

    override val deviceUuidString: String
        get() = "${deviceUuidFactory.deviceUuid}_$clientId"

    override val versionName: String
        get() = appVariantConfig.versionName

    override val clientId: String
        get() = appVariantConfig.clientId

    override val clientSecret: String
        get() = appVariantConfig.clientSecret

    private companion object {
        private const val BASE_URL: String = "https://content.example"

        @Deprecated(
            message = "API_PATH_V2 should only be needed for DLink and DeepModel",
        )
        const val API_PATH_V2: String = "api/v2/"
    }
}
