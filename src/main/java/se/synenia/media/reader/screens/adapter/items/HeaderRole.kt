package se.synenia.media.reader.screens.adapter.items

/** How a header row is announced by accessibility services. */
enum class HeaderRole {
    Header,
    SubHeader,
    Text,
}
