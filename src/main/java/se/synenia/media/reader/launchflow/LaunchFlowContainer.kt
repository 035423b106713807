package se.synenia.media.reader.launchflow

/** Runs the app's launch flow: its steps one after the other while the process is in the foreground. */
interface LaunchFlowContainer {
    /** Runs the steps of a finished flow again (the start page), as when the app is launched anew. */
    fun resumeFromFinished()
}
