package unnamed

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** The app's own locales, kept by appcompat. */
object AppLocaleState {
    @JvmStatic
    fun setAppLocales(locales: LocaleListCompat) = AppCompatDelegate.setApplicationLocales(locales)
}
