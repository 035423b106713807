// Koin's @PublishedApi internals are used directly below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(KoinInternalApi::class)

package org.koin.ksp.generated

import okhttp3.OkHttpClient
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import unnamed.ApiConfiguration
import unnamed.ApiProvider
import unnamed.AppContext
import unnamed.AppVariantConfig
import unnamed.CacheProvider
import unnamed.CmpUpdater
import unnamed.ConfigurationHolder
import unnamed.CustomContentRepository
import unnamed.CustomStringsSource
import unnamed.DefaultApiProvider
import unnamed.DefinitionKindHolder
import unnamed.LocalesResolver
import unnamed.MediaHostHandler
import unnamed.MessageFormat
import unnamed.RepositoryModuleDefinition
import unnamed.StorageUtilsProvider
import unnamed.TitleCacheUpdateTrigger

/**
 * Built once, when this file's top-level properties are initialized. buildModule registers six
 * root-scope singletons, each made by a method of one shared RepositoryModuleDefinition. Koin
 * resolves dependencies when an instance is first looked up, so the registration order does not
 * have to follow the dependency order.
 */
val unnamed_RepositoryModuleDefinition: Module = module(createdAtStart = false) { buildModule(this) }

/**
 * Every RepositoryModuleDefinition returns this same module. The receiver is not the instance
 * whose methods build the singletons; buildModule creates its own.
 */
val RepositoryModuleDefinition.module: Module
	get() {
		return unnamed_RepositoryModuleDefinition
	}

private fun configurationHolderBeanDefinition(module: RepositoryModuleDefinition): BeanDefinition<ConfigurationHolder> {
		// Singleton: the first lookup calls the module's configurationHolder with an
		// ApiConfiguration from the scope, and Koin keeps that result for later lookups.
		val beanDefinition: BeanDefinition<ConfigurationHolder> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ConfigurationHolder::class, null, { configurationHolderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun configurationHolderDefinition(module: RepositoryModuleDefinition, scope: Scope, `$params`: ParametersHolder): ConfigurationHolder {
		return module.configurationHolder(scope.get<ApiConfiguration>(qualifier = null, parameters = null))
	}

private fun apiProviderBeanDefinition(module: RepositoryModuleDefinition): BeanDefinition<DefaultApiProvider> {
		val beanDefinition: BeanDefinition<DefaultApiProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultApiProvider::class, null, { apiProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun apiProviderDefinition(module: RepositoryModuleDefinition, scope: Scope, `$params`: ParametersHolder): DefaultApiProvider {
		// Uses the ConfigurationHolder singleton defined above and a ContextTokenStorageProvider
		// registered elsewhere in the scope.
		return module.apiProvider(scope.get<ConfigurationHolder>(qualifier = null, parameters = null), scope.get<ContextTokenStorageProvider>(qualifier = null, parameters = null))
	}

private fun appContextBeanDefinition(module: RepositoryModuleDefinition): BeanDefinition<AppContext> {
		val beanDefinition: BeanDefinition<AppContext> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AppContext::class, null, { appContextDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun appContextDefinition(module: RepositoryModuleDefinition, scope: Scope, `$params`: ParametersHolder): AppContext {
		// Seven dependencies are resolved with get, so a missing one fails this lookup.
		// ApiProvider resolves to the DefaultApiProvider singleton through its binding, and
		// ConfigurationHolder to the one above.
		return module.appContext(scope.get<StorageUtilsProvider>(qualifier = null, parameters = null), scope.get<ApiProvider>(qualifier = null, parameters = null), scope.get<ConfigurationHolder>(qualifier = null, parameters = null), scope.get<AppVariantConfig>(qualifier = null, parameters = null), scope.get<TitleCacheUpdateTrigger>(qualifier = null, parameters = null), scope.get<CmpUpdater>(qualifier = null, parameters = null), scope.get<MediaHostHandler>(qualifier = null, parameters = null))
	}

private fun prenlyApiHttpClientBeanDefinition(module: RepositoryModuleDefinition): BeanDefinition<OkHttpClient> {
		// Registered under the qualifier "PrenlyApi", so a lookup must name that qualifier to get
		// this OkHttpClient. An unqualified OkHttpClient lookup does not match it.
		val beanDefinition: BeanDefinition<OkHttpClient> = BeanDefinition(ScopeRegistry.rootScopeQualifier, OkHttpClient::class, StringQualifier("PrenlyApi"), { prenlyApiHttpClientDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyApiHttpClientDefinition(module: RepositoryModuleDefinition, scope: Scope, `$params`: ParametersHolder): OkHttpClient {
		// The module builds the client with no dependencies from the scope.
		return module.prenlyApiHttpClient()
	}

private fun customStringsSourceBeanDefinition(module: RepositoryModuleDefinition): BeanDefinition<CustomStringsSource> {
		val beanDefinition: BeanDefinition<CustomStringsSource> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CustomStringsSource::class, null, { customStringsSourceDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun customStringsSourceDefinition(module: RepositoryModuleDefinition, scope: Scope, `$params`: ParametersHolder): CustomStringsSource {
		// Needs a CacheProvider from the scope, which is registered outside this module.
		return module.customStringsSource(scope.get<CacheProvider>(qualifier = null, parameters = null))
	}

private fun customContentRepositoryBeanDefinition(module: RepositoryModuleDefinition): BeanDefinition<CustomContentRepository> {
		val beanDefinition: BeanDefinition<CustomContentRepository> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CustomContentRepository::class, null, { customContentRepositoryDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun customContentRepositoryDefinition(module: RepositoryModuleDefinition, scope: Scope, `$params`: ParametersHolder): CustomContentRepository {
		// Combines the Repository with three singletons: AppContext and CustomStringsSource from
		// this module, and LocalesResolver from elsewhere. Creating it therefore triggers
		// AppContext and, through AppContext, its seven dependencies.
		return module.customContentRepository(scope.get<Repository>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null), scope.get<LocalesResolver>(qualifier = null, parameters = null), scope.get<CustomStringsSource>(qualifier = null, parameters = null))
	}

private fun buildModule(koinModule: Module) {
		// One RepositoryModuleDefinition instance is captured by all six definition lambdas, so
		// every builder method runs on the same object.
		val module: RepositoryModuleDefinition = RepositoryModuleDefinition()
		var configurationHolderFactory: SingleInstanceFactory<ConfigurationHolder> = MessageFormat.toFactory(configurationHolderBeanDefinition(module), koinModule)
		// The module was created with createdAtStart = false, so this check and the matching ones
		// below are skipped, and every singleton stays lazy.
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(configurationHolderFactory)
		}
		val configurationHolderDefinition: KoinDefinition<ConfigurationHolder> = KoinDefinition<ConfigurationHolder>(module = koinModule, factory = configurationHolderFactory)
		configurationHolderDefinition.bind(clazz = ConfigurationHolder::class)
		var apiProviderFactory: SingleInstanceFactory<DefaultApiProvider> = MessageFormat.toFactory(apiProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(apiProviderFactory)
		}
		val apiProviderDefinition: KoinDefinition<DefaultApiProvider> = KoinDefinition<DefaultApiProvider>(module = koinModule, factory = apiProviderFactory)
		// Adds ApiProvider as a secondary type of the DefaultApiProvider definition. This binding
		// is what lets appContextDefinition resolve get<ApiProvider>().
		apiProviderDefinition.bind(clazz = ApiProvider::class)
		var appContextFactory: SingleInstanceFactory<AppContext> = MessageFormat.toFactory(appContextBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(appContextFactory)
		}
		val appContextDefinition: KoinDefinition<AppContext> = KoinDefinition<AppContext>(module = koinModule, factory = appContextFactory)
		appContextDefinition.bind(clazz = AppContext::class)
		var prenlyApiHttpClientFactory: SingleInstanceFactory<OkHttpClient> = MessageFormat.toFactory(prenlyApiHttpClientBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyApiHttpClientFactory)
		}
		val prenlyApiHttpClientDefinition: KoinDefinition<OkHttpClient> = KoinDefinition<OkHttpClient>(module = koinModule, factory = prenlyApiHttpClientFactory)
		// Adds OkHttpClient as a secondary type, which is the same as the primary type; the
		// definition keeps its "PrenlyApi" qualifier.
		prenlyApiHttpClientDefinition.bind(clazz = OkHttpClient::class)
			var customStringsSourceFactory: SingleInstanceFactory<CustomStringsSource> = MessageFormat.toFactory(customStringsSourceBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(customStringsSourceFactory)
		}
		val customStringsSourceDefinition: KoinDefinition<CustomStringsSource> = KoinDefinition<CustomStringsSource>(module = koinModule, factory = customStringsSourceFactory)
		customStringsSourceDefinition.bind(clazz = CustomStringsSource::class)
		var customContentRepositoryFactory: SingleInstanceFactory<CustomContentRepository> = MessageFormat.toFactory(customContentRepositoryBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(customContentRepositoryFactory)
		}
		val customContentRepositoryDefinition: KoinDefinition<CustomContentRepository> = KoinDefinition<CustomContentRepository>(module = koinModule, factory = customContentRepositoryFactory)
		// The last registration; the type bound here is again the primary type.
		customContentRepositoryDefinition.bind(clazz = CustomContentRepository::class)
	}
