package se.synenia.media.reader.screens.replicaoverview.effect

/** A message for the user: an issue of the overview could not be loaded. */
data class ErrorMessageEffect(@JvmField val message: String?)
