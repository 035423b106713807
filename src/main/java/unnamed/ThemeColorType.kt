package unnamed

/** A colour a theme helper may be told to use in place of the brand colour. */
enum class ThemeColorType {
    /** A colour the screen sets for its own reasons (e.g. a warning colour). */
    CUSTOM,
}
