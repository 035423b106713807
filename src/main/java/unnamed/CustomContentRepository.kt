package unnamed

import se.synenia.prenly.domain.model.Repository

/**
 * Fetches the custom strings from the content server for the locale of the configuration's locales that
 * matches the device's best.
 */
class CustomContentRepository(
    private val repository: Repository,
    private val configurationRepository: AppContext,
    private val localesResolver: LocalesResolver,
    val customStringsSource: CustomStringsSource,
) {
    /** Fetches the strings into [source]; when the server can't give them, the source keeps the ones it has. */
    suspend fun fetchCustomStrings(source: CustomStringsSource) {
        val locales = configurationRepository.configurationFlow.value?.locales.orEmpty()
        val locale = localesResolver.findMatchingLocaleAgainstSystemLocales(locales)
        val result = repository.requestCustomStringsForLocale(locale)
        if (result.indicatesSuccess()) {
            source.update(locale, result.data)
        } else {
            DebugLog.log(result.error)
        }
    }
}
