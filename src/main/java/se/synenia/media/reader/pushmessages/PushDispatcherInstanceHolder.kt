package se.synenia.media.reader.pushmessages

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

// Gives callers outside of Koin injection access to the push messages dispatcher.
object PushDispatcherInstanceHolder: KoinComponent {
    /**
     * Resolved from Koin on each call; JvmStatic lets Java callers skip INSTANCE.
     */
    @JvmStatic
    fun pushMessagesDispatcher(): PushMessagesDispatcher = get()
}
