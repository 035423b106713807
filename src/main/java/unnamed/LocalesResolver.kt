package unnamed

/** Picks the locale of the app's texts from the locales the content server supports. */
interface LocalesResolver {
    fun findMatchingLocaleAgainstSystemLocales(supportedLocales: List<String>): String
}
