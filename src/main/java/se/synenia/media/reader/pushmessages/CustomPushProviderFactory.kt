/*
 * Always returns null, so no custom push messages provider is supplied.
 */
package se.synenia.media.reader.pushmessages

import se.synenia.prenly.domain.model.Repository

object CustomPushProviderFactory {
    fun getCustomPushMessagesProvider(repository: Repository): PushMessagesProvider? {
        return null
    }
}
