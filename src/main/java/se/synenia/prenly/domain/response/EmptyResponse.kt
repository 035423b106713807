package se.synenia.prenly.domain.response

/** The data of a successful call that answers nothing. */
object EmptyResponse
