/*
 * Turns a DownloadIssueUseCase.Error into a RuntimeException whose message embeds the error's
 * string form.
 */
package se.synenia.media.reader.replica.screens.state

import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase

internal class ReplicaInitException(err: DownloadIssueUseCase.Error) :
    RuntimeException("Can't initialize Replica screen data. Error: `$err`")
