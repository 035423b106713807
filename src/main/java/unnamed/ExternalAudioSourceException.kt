package unnamed

/** The audio file of [audioSource] could not be had */
class ExternalAudioSourceException(
    val audioSource: AudioSource,
    cause: Throwable? = null,
) : Exception("No audio for ${audioSource.id}", cause)
