// Koin's @PublishedApi internals are used directly below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(KoinInternalApi::class)

package org.koin.ksp.generated

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import se.synenia.prenly.domain.deeplinks.DeepLinkParser
import se.synenia.prenly.domain.deeplinks.DefaultDeepLinkParser
import se.synenia.prenly.domain.di.module.DomainKoinModule
import unnamed.DefinitionKindHolder
import unnamed.MessageFormat

/**
 * Built once, when this file's top-level properties are initialized: module() creates an empty
 * module and hands it to buildModule, which registers the one definition, DefaultDeepLinkParser.
 * With createdAtStart = false, that singleton is made on its first lookup, not when Koin starts.
 */
val se_synenia_prenly_domain_di_module_DomainKoinModule: Module = module(createdAtStart = false) { buildModule(this) }

/**
 * Gives code that holds a DomainKoinModule access to the module built above. Every call returns
 * that same instance, so its definitions are registered only once.
 */
val DomainKoinModule.module: Module
	get() {
		return se_synenia_prenly_domain_di_module_DomainKoinModule
	}

private fun defaultDeepLinkParserBeanDefinition(): BeanDefinition<DefaultDeepLinkParser> {
		// Root-scope singleton with no qualifier. Koin runs the lambda on the first lookup and
		// keeps that result for later lookups.
		val beanDefinition: BeanDefinition<DefaultDeepLinkParser> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultDeepLinkParser::class, null, { defaultDeepLinkParserDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultDeepLinkParserDefinition(scope: Scope, `$params`: ParametersHolder): DefaultDeepLinkParser {
		// The scope and the parameters go unused, because the parser takes no dependencies.
		return DefaultDeepLinkParser()
	}

private fun buildModule(koinModule: Module) {
		var defaultDeepLinkParserFactory: SingleInstanceFactory<DefaultDeepLinkParser> = MessageFormat.toFactory(defaultDeepLinkParserBeanDefinition(), koinModule)
		// The module was created with createdAtStart = false, so this branch is skipped and the
		// singleton is not queued for eager creation.
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(defaultDeepLinkParserFactory)
		}
		val defaultDeepLinkParserDefinition: KoinDefinition<DefaultDeepLinkParser> = KoinDefinition<DefaultDeepLinkParser>(module = koinModule, factory = defaultDeepLinkParserFactory)
		// Adds DeepLinkParser as a secondary type, so a lookup of the interface resolves to this
		// DefaultDeepLinkParser singleton.
		defaultDeepLinkParserDefinition.bind(clazz = DeepLinkParser::class)
	}
