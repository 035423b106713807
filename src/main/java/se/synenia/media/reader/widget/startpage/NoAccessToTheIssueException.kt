/*
 * Thrown when opening an issue reports Error, so that status becomes a stream error.
 */
package se.synenia.media.reader.widget.startpage

internal class NoAccessToTheIssueException : Throwable()
