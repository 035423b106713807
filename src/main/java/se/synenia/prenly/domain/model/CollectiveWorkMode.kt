/*
 * Two modes, each carrying its JSON string, with Overview as the default.
 */
package se.synenia.prenly.domain.model

enum class CollectiveWorkMode(val jsonValue: String) {
    Overview("overview"),
    Continuous("continuous");

    companion object {
        @JvmField
        val DEFAULT = Overview
    }
}
