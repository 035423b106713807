package se.synenia.media.reader.launchflow.steps

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Factory
import unnamed.CustomContentRepository

/** Fetches the custom strings of the app's locale; the app goes on with the stored ones when that fails. */
@Factory(binds = [CustomStringsStep::class])
class CustomStringsStep(
    private val customContentRepository: CustomContentRepository,
) : Step() {

    override suspend fun execute() = withContext(Dispatchers.IO) {
        customContentRepository.fetchCustomStrings(customContentRepository.customStringsSource)
    }
}
