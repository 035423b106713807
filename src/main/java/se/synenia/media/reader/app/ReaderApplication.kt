package se.synenia.media.reader.app

import se.synenia.media.reader.AppVariantConfigHolder
import se.synenia.media.reader.activity.SyneniaReaderApplication

/** The app's Application: configures the reader library with this app's flavour before the library starts. */
open class ReaderApplication : SyneniaReaderApplication() {
    override fun onCreate() {
        AppVariantConfigHolder.appVariantConfig = LocalNewsEpaperFlavorConfig
        super.onCreate()
    }
}
