package se.synenia.media.reader.ui

import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.AppContext
import kotlinx.coroutines.Job as ChildJob
import unnamed.ConfigurationFlows
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job as JobElement
import kotlinx.coroutines.flow.SharingStarted as SharingPolicies
import kotlinx.coroutines.flow.StateFlow
import unnamed.ThemeProvider
import kotlinx.coroutines.flow.stateIn as toStateFlow

@Single
class PrenlyThemeProvider(
    configurationRepository: AppContext,
    coroutineContext: CoroutineContext = CoroutineScope(EmptyCoroutineContext).coroutineContext,
) : ThemeProvider {

    // Own child job of the given context's job, so the provider's scope can be cancelled separately
    private val coroutineScope = CoroutineScope(coroutineContext + ChildJob(coroutineContext[JobElement]) + CoroutineName("ThemeProvider"))
    override val themeConfig: StateFlow<ThemeConfig> = ConfigurationFlows.themeConfigs(configurationRepository.configurationFlow)
        .toStateFlow(coroutineScope, SharingPolicies.WhileSubscribed(), ThemeConfig())
}
