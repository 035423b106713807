package se.synenia.media.reader.launchflow

/** The launch flow's side effects: none, each step does its own work (starts its activity, waits for its data). */
sealed interface LaunchFlowSideEffect
