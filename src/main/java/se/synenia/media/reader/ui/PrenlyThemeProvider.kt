package se.synenia.media.reader.ui

import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.color.ThemeConfig
import unnamed.AppContext
import unnamed.ChildJob
import unnamed.ConfigurationFlows
import unnamed.ContextFactory
import unnamed.ContextSource
import unnamed.CoroutineContext
import unnamed.CoroutineName
import unnamed.CoroutineScope
import unnamed.JobElement
import unnamed.JobElementKey
import unnamed.SharingPolicies
import unnamed.StateFlow
import unnamed.ThemeProvider
import unnamed.toStateFlow

@Single
class PrenlyThemeProvider(
    configurationRepository: AppContext,
    coroutineContext: CoroutineContext = ContextFactory.from(ContextSource.INSTANCE).coroutineContext,
) : ThemeProvider {

    // Own child job of the given context's job, so the provider's scope can be cancelled separately
    private val coroutineScope = CoroutineScope(coroutineContext + ChildJob(coroutineContext[JobElementKey.INSTANCE] as JobElement?) + CoroutineName("ThemeProvider"))
    override val themeConfig: StateFlow<ThemeConfig> = ConfigurationFlows.themeConfigs(configurationRepository.configurationFlow)
        .toStateFlow(coroutineScope, SharingPolicies.create(3, 0L), ThemeConfig())
}
