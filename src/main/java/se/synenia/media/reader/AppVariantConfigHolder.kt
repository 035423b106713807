package se.synenia.media.reader

import unnamed.AppVariantConfig

/**
 * The app module's configuration of the reader library; the app module's Application sets it
 * before the library's Application starts.
 */
object AppVariantConfigHolder {
    @JvmStatic
    lateinit var appVariantConfig: AppVariantConfig

    @JvmStatic
    val configSet: Boolean
        get() = ::appVariantConfig.isInitialized
}
