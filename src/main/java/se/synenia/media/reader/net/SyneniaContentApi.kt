package se.synenia.media.reader.net

/** The content server's media host, as the app configuration names it; null until one has named it. */
object SyneniaContentApi {
    @Volatile
    private var host: String? = null

    @JvmStatic
    fun getMediaHost(): String? = host

    @JvmStatic
    fun setMediaHost(mediaHost: String) {
        host = mediaHost
    }
}
