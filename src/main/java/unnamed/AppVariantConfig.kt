package unnamed

/** What the app module configures the reader library with (its flavour). */
interface AppVariantConfig {
    val versionCode: Int

    /** Whether consent is managed by the CMP that the app configuration names. */
    val useCmp: Boolean
}
