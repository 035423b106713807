package se.synenia.media.reader.config

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AppVariantConfig

/**
 * Very simple object that lets us easily get the AppVariantConfig
 * down in common Activities.
 */
object AppVariantConfigProvider : KoinComponent {
    /**
     * Resolved lazily from Koin on first read, so Koin must be started before then.
     */
    val config: AppVariantConfig by inject()
}
