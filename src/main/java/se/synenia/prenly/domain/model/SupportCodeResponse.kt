package se.synenia.prenly.domain.model

/** The code support gives the user for the device info just sent. */
data class SupportCodeResponse(val code: String)
