package se.synenia.media.reader.launchflow.steps

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Named
import unnamed.AppContext
import unnamed.DebugLog

/**
 * Makes sure the app has its configuration before it goes on: the stored one when it may still be used (the
 * server's is fetched behind it), else the server's, asked for again until the server answers.
 */
@Factory(binds = [CacheAppConfigurationStep::class])
class CacheAppConfigurationStep(
    private val configurationRepository: AppContext,
    @Named("APP_COROUTINE_SCOPE") private val applicationScope: CoroutineScope,
) : Step() {

    override suspend fun execute() {
        if (configurationRepository.loadCachedConfiguration() != null) {
            applicationScope.launch { fetchConfiguration() }
            return
        }
        while (!fetchConfiguration()) {
            delay(RETRY_DELAY_MILLIS)
        }
    }

    private suspend fun fetchConfiguration(): Boolean = withContext(Dispatchers.IO) {
        try {
            configurationRepository.requestConfiguration()
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            DebugLog.log(e)
            false
        }
    }

    private companion object {
        const val RETRY_DELAY_MILLIS = 5_000L
    }
}
