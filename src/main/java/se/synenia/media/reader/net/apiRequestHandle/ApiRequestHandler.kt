package se.synenia.media.reader.net.apiRequestHandle

import se.synenia.media.reader.utils.RepositoryFactory

/** Runs API requests (jobs) in the background on the repository's request threads. */
object ApiRequestHandler {
    @JvmStatic
    fun postRequest(request: Runnable) {
        RepositoryFactory.obtainRepo().postRequest(request)
    }
}
