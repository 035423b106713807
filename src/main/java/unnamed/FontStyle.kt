package unnamed

/** The text styles of the app's font, in the order of the `prenlyTextStyle` attribute's values. */
enum class FontStyle(val weight: Int) {
    REGULAR(400),
    SEMIBOLD(600),
    BOLD(700),
}
