/*
 * An Orbit container over AutomaticDownloadsState with no side effects, plus one entry point for
 * every action.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import org.orbitmvi.orbit.ContainerHost

interface AutomaticDownloadsActionProcessor : ContainerHost<AutomaticDownloadsState, Nothing> {

    fun process(action: AutomaticDownloadsAction)

}
