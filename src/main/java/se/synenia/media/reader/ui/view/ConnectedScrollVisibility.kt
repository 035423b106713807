/*
 * Two-value enum, Hide or Show, naming a visibility state.
 */
package se.synenia.media.reader.ui.view

enum class ConnectedScrollVisibility {
    Hide,
    Show;
}
