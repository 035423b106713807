/*
 * Flow wrapper that, when collected, runs the upstream through FirebaseTokenCollector, turning
 * each token state into its token string.
 */
package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrenlyNotificationSettingsManagerSaveFirebaseTokenInvokeSuspendInlinedMapClosure1x1(val upstream: Flow<Any>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) = upstream.collect(FirebaseTokenCollector(collector))
}
