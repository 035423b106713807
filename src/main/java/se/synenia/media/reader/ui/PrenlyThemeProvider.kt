/*
 * Supplies the app's theme configuration as a StateFlow. It derives the theme from the
 * configuration flow through ConfigurationFlows.themeConfigs and keeps the latest value in a scope
 * owned by this provider.
 */
package se.synenia.media.reader.ui

import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.AppContext
import kotlinx.coroutines.Job
import unnamed.ConfigurationFlows
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import unnamed.ThemeProvider
import kotlinx.coroutines.flow.stateIn

@Single
class PrenlyThemeProvider(
    configurationRepository: AppContext,
    coroutineContext: CoroutineContext = CoroutineScope(EmptyCoroutineContext).coroutineContext,
) : ThemeProvider {

    // Own child job of the given context's job, so the provider's scope can be cancelled separately
    private val coroutineScope = CoroutineScope(coroutineContext + Job(coroutineContext[Job]) + CoroutineName("ThemeProvider"))
    /**
     * WhileSubscribed() with no arguments stops collecting upstream as soon as the last subscriber
     * leaves and starts again on the next one. Until a value arrives, collectors see a default
     * ThemeConfig().
     */
    override val themeConfig: StateFlow<ThemeConfig> = ConfigurationFlows.themeConfigs(configurationRepository.configurationFlow)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), ThemeConfig())
}
