package unnamed

/** AndroidX's ContextCompat, for a colour of the context's theme. */
typealias ContextColors = androidx.core.content.ContextCompat
