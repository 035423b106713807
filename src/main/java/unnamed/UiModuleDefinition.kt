package unnamed

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The Prenly UI library's Koin definitions, found by scanning its package (the app's module includes them). */
@Module
@ComponentScan("se.synenia.prenly.ui")
class UiModuleDefinition
