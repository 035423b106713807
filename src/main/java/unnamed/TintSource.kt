package unnamed

/** Where a theme helper's tint comes from: the view's own (from its style) or the Prenly brand colours. */
enum class TintSource {
    /**
     * Keeps the tint the view's style gives it.
     */
    ORIGINAL,
    /**
     * Tints with the brand colours instead.
     */
    PRENLY,
}
