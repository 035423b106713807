/*
 * Two-valued flag: something is either a favorite or not one.
 */
package se.synenia.media.reader.screens.titlepage

enum class Favorite {
    FAVORITE, NOT_FAVORITE
}
