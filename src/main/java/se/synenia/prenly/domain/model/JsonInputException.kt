package se.synenia.prenly.domain.model

/** Stored or received JSON that can't be read into the model. */
class JsonInputException(message: String?, cause: Throwable? = null) : Exception(message, cause)
