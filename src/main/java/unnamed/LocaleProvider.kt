package unnamed

/** Sets the locale the app shows its texts in. */
interface LocaleProvider {
    fun setAppLocale(locale: String)
}
