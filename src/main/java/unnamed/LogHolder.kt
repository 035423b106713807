package unnamed

/** Holds the app's [Logger] for the callers that reach it through a field. */
object LogHolder {
    @JvmField
    val logger = Logger
}
