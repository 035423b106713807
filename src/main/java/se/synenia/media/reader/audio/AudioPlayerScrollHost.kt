package se.synenia.media.reader.audio

/**
 * Host scroll events that want to modify/hide the audio player in relation to the
 * scroll state.
 */
interface AudioPlayerScrollHost {
    /**
     * Callers that omit viewId all share id 0 and therefore one baseline.
     */
    fun onScrolled(scrollY: Int, viewId: Int = 0)

}
