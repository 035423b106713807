/*
 * Flow wrapper that, when collected, runs the upstream through FirebaseTokenInitializedCollector,
 * so collectors see only Initialized token states.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrenlyNotificationSettingsManagerSaveFirebaseTokenInvokeSuspendInlinedFilterIsInstanceClosure1x1(private val upstream: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) = upstream.collect(FirebaseTokenInitializedCollector(collector))
}
