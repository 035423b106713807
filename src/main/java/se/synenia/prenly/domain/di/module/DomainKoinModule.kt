package se.synenia.prenly.domain.di.module

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The domain layer's Koin definitions (such as its deep link parser), found by scanning its package. */
@Module
@ComponentScan("se.synenia.prenly.domain")
class DomainKoinModule
