package unnamed

import se.synenia.tts.Voice

/** The voice the TTS service speaks with, or none before the service has chosen one. */
data class CurrentVoice(@JvmField val voice: Voice?)
