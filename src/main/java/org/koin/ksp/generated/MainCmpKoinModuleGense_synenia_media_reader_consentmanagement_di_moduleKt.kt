// Koin's @PublishedApi internals are used directly below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.koin.ksp.generated

import android.app.Application
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import se.synenia.media.reader.consentmanagement.ConsentManagementModule
import se.synenia.media.reader.consentmanagement.DidomiCmpModuleFactory
import se.synenia.media.reader.consentmanagement.DidomiCmpModuleProvider
import se.synenia.media.reader.consentmanagement.FlavorCmpModuleProvider
import se.synenia.media.reader.consentmanagement.NoCmpModuleFactory
import se.synenia.media.reader.consentmanagement.PrenlyCmpModuleFactory
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule
import se.synenia.prenly.domain.consentmanagement.Cmp
import unnamed.DefinitionKindHolder
import unnamed.MessageFormat

/**
 * Built once, when this file's top-level properties are initialized: buildModule registers the
 * consent-management factory and its singletons on the new module. With createdAtStart = false,
 * none of them is created until it is first looked up.
 */
val se_synenia_media_reader_consentmanagement_di_module_MainCmpKoinModule: Module = module(createdAtStart = false) { buildModule(this) }

/**
 * Every MainCmpKoinModule instance returns this one shared module. It does not return a module
 * built from the receiver; the receiver's own state is never read.
 */
val MainCmpKoinModule.module: Module
	get() {
		return se_synenia_media_reader_consentmanagement_di_module_MainCmpKoinModule
	}

private fun getCmpModuleBeanDefinition(module: MainCmpKoinModule): BeanDefinition<ConsentManagementModule> {
		// Kind.Factory: Koin calls getCmpModuleDefinition on every lookup, so each caller gets a
		// new ConsentManagementModule. That module is built from the Cmp that the caller passes as
		// a parameter.
		val beanDefinition: BeanDefinition<ConsentManagementModule> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ConsentManagementModule::class, null, { getCmpModuleDefinition(module, this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun getCmpModuleDefinition(module: MainCmpKoinModule, scope: Scope, `$params`: ParametersHolder): ConsentManagementModule {
		return module.getCmpModule(`$params`.getOrNull<Cmp>(), scope.inject<PrenlyCmpModuleFactory>(qualifier = null, mode = LazyThreadSafetyMode.SYNCHRONIZED, parameters = null), scope.inject<NoCmpModuleFactory>(qualifier = null, mode = LazyThreadSafetyMode.SYNCHRONIZED, parameters = null), scope.get<FlavorCmpModuleProvider>(qualifier = null, parameters = null))
	}

private fun didomiCmpModuleProviderBeanDefinition(): BeanDefinition<DidomiCmpModuleProvider> {
		val beanDefinition: BeanDefinition<DidomiCmpModuleProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DidomiCmpModuleProvider::class, null, { didomiCmpModuleProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun didomiCmpModuleProviderDefinition(scope: Scope, `$params`: ParametersHolder): DidomiCmpModuleProvider {
		// The Didomi factory is also injected lazily, so creating the provider does not yet need
		// an Application.
		return DidomiCmpModuleProvider(scope.inject<DidomiCmpModuleFactory>(qualifier = null, mode = LazyThreadSafetyMode.SYNCHRONIZED, parameters = null))
	}

private fun noCmpModuleFactoryBeanDefinition(): BeanDefinition<NoCmpModuleFactory> {
		val beanDefinition: BeanDefinition<NoCmpModuleFactory> = BeanDefinition(ScopeRegistry.rootScopeQualifier, NoCmpModuleFactory::class, null, { noCmpModuleFactoryDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun noCmpModuleFactoryDefinition(scope: Scope, `$params`: ParametersHolder): NoCmpModuleFactory {
		// The no-CMP factory takes no dependencies, so the scope and the parameters go unused.
		return NoCmpModuleFactory()
	}

private fun didomiCmpModuleFactoryBeanDefinition(): BeanDefinition<DidomiCmpModuleFactory> {
		val beanDefinition: BeanDefinition<DidomiCmpModuleFactory> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DidomiCmpModuleFactory::class, null, { didomiCmpModuleFactoryDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun didomiCmpModuleFactoryDefinition(scope: Scope, `$params`: ParametersHolder): DidomiCmpModuleFactory {
		// The scope must be able to resolve an Application; otherwise the first lookup of this
		// factory fails with Koin's missing-definition error.
		return DidomiCmpModuleFactory(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun prenlyCmpModuleFactoryBeanDefinition(): BeanDefinition<PrenlyCmpModuleFactory> {
		val beanDefinition: BeanDefinition<PrenlyCmpModuleFactory> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyCmpModuleFactory::class, null, { prenlyCmpModuleFactoryDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyCmpModuleFactoryDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyCmpModuleFactory {
		// Like the Didomi factory, this one needs an Application from the scope when it is first
		// created.
		return PrenlyCmpModuleFactory(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun buildModule(koinModule: Module) {
		// One MainCmpKoinModule instance, captured by the factory's lambda, so every getCmpModule
		// call runs on the same object.
		val module: MainCmpKoinModule = MainCmpKoinModule()
		// The factory definition is wrapped directly in a FactoryInstanceFactory, which creates a
		// new instance each time. The singletons below go through MessageFormat.toFactory instead.
		val getCmpModuleFactory: FactoryInstanceFactory<ConsentManagementModule> = FactoryInstanceFactory<ConsentManagementModule>(getCmpModuleBeanDefinition(module))
		// Indexes the factory under ConsentManagementModule with no qualifier. This lets a plain
		// get<ConsentManagementModule>() find it.
		koinModule.indexPrimaryType(getCmpModuleFactory)
		val getCmpModuleDefinition: KoinDefinition<ConsentManagementModule> = KoinDefinition<ConsentManagementModule>(module = koinModule, factory = getCmpModuleFactory)
		getCmpModuleDefinition.bind(clazz = ConsentManagementModule::class)
		var didomiCmpModuleProviderFactory: SingleInstanceFactory<DidomiCmpModuleProvider> = MessageFormat.toFactory(didomiCmpModuleProviderBeanDefinition(), koinModule)
		// The module was created with createdAtStart = false, so this check and the matching
		// checks below never queue a singleton for eager creation.
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(didomiCmpModuleProviderFactory)
		}
		val didomiCmpModuleProviderDefinition: KoinDefinition<DidomiCmpModuleProvider> = KoinDefinition<DidomiCmpModuleProvider>(module = koinModule, factory = didomiCmpModuleProviderFactory)
		// The Didomi provider is bound as FlavorCmpModuleProvider. This binding is how
		// getCmpModuleDefinition's get<FlavorCmpModuleProvider>() is satisfied.
		didomiCmpModuleProviderDefinition.bind(clazz = FlavorCmpModuleProvider::class)
		var noCmpModuleFactoryFactory: SingleInstanceFactory<NoCmpModuleFactory> = MessageFormat.toFactory(noCmpModuleFactoryBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(noCmpModuleFactoryFactory)
		}
		val noCmpModuleFactoryDefinition: KoinDefinition<NoCmpModuleFactory> = KoinDefinition<NoCmpModuleFactory>(module = koinModule, factory = noCmpModuleFactoryFactory)
		// The type bound here is the same as the primary type, so no extra interface lookup is
		// added. The same holds for the two factories that follow.
		noCmpModuleFactoryDefinition.bind(clazz = NoCmpModuleFactory::class)
		var didomiCmpModuleFactoryFactory: SingleInstanceFactory<DidomiCmpModuleFactory> = MessageFormat.toFactory(didomiCmpModuleFactoryBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(didomiCmpModuleFactoryFactory)
		}
		val didomiCmpModuleFactoryDefinition: KoinDefinition<DidomiCmpModuleFactory> = KoinDefinition<DidomiCmpModuleFactory>(module = koinModule, factory = didomiCmpModuleFactoryFactory)
		didomiCmpModuleFactoryDefinition.bind(clazz = DidomiCmpModuleFactory::class)
		var prenlyCmpModuleFactoryFactory: SingleInstanceFactory<PrenlyCmpModuleFactory> = MessageFormat.toFactory(prenlyCmpModuleFactoryBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyCmpModuleFactoryFactory)
		}
		val prenlyCmpModuleFactoryDefinition: KoinDefinition<PrenlyCmpModuleFactory> = KoinDefinition<PrenlyCmpModuleFactory>(module = koinModule, factory = prenlyCmpModuleFactoryFactory)
		prenlyCmpModuleFactoryDefinition.bind(clazz = PrenlyCmpModuleFactory::class)
	}
