package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.UiModuleDefinition

// The scanned package (se.synenia.prenly.ui) declares no definitions.
val unnamed_UiModuleDefinition: Module = module(createdAtStart = false) {}

val UiModuleDefinition.module: Module
	get() {
		return unnamed_UiModuleDefinition
	}
