package se.synenia.media.reader.consentmanagement

/** An activity the consent intro dialog may be shown on: the launch flow waits for one to be started. */
interface CmpActivity
